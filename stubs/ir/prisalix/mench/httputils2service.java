// Stand-in for the HttpUtils2 library's service: runs a job's request off the main thread, then
// hands the finished job to its target's JobDone on the main looper.
package ir.prisalix.mench;

import anywheresoftware.b4a.keywords.Common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
    public static void SubmitJob(final httpjob job) {
        new Thread(new Runnable() {
            public void run() {
                execute(job);
                Common.CallSubDelayed2(job.ba, job.target, "JobDone", job);
            }
        }).start();
    }

    static void execute(httpjob job) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(job.url).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            c.setRequestMethod(job.method);
            if (job.body != null) {
                c.setDoOutput(true);
                // Posts are sent as text/plain here; HttpUtils2 sends
                // application/x-www-form-urlencoded unless the job sets another content type.
                c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(job.body);
                }
            }
            int code = c.getResponseCode();
            job.Success = code >= 200 && code < 300;
            if (job.Success) {
                try (InputStream in = c.getInputStream()) {
                    job.response = in.readAllBytes();
                }
            } else {
                job.ErrorMessage = code + " " + c.getResponseMessage();
            }
            c.disconnect();
        } catch (Exception e) {
            job.Success = false;
            job.ErrorMessage = e.toString();
        }
    }
}
