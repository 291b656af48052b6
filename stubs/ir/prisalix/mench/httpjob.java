// Stand-in for the HttpUtils2 library's HttpJob: one request to a server, whose finished job is
// handed to the target's JobDone.
package ir.prisalix.mench;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;

public class httpjob {
    public String JobName = "";
    public boolean Success;
    public String ErrorMessage = "";
    BA ba;
    Object target;
    String method;
    String url;
    byte[] body;
    byte[] response;

    public void Initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this.JobName = name;
        this.target = target;
    }

    public void Download(String link) {
        method = "GET";
        url = link;
        httputils2service.SubmitJob(this);
    }

    public void PostString(String link, String text) {
        method = "POST";
        url = link;
        body = text.getBytes(StandardCharsets.UTF_8);
        httputils2service.SubmitJob(this);
    }

    public String GetString() {
        return new String(response, StandardCharsets.UTF_8);
    }

    public void Release() {
        response = null;
    }
}
