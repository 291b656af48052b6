// Stand-in for the B4A runtime's File: the app's folders, and maps kept as key=value lines.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class File {
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getPath();
    }

    /**
     * Assets are not looked up here, since DirAssets gives a plain AssetsDir path, unlike B4A,
     * where Exists checks the APK's assets.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            sb.append(e.getKey()).append('=').append(BA.ObjectToString(e.getValue())).append('\n');
        Files.write(new java.io.File(dir, fileName).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The values come back as strings. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map map = new Map();
        for (String line : Files.readAllLines(new java.io.File(dir, fileName).toPath(), StandardCharsets.UTF_8)) {
            int i = line.indexOf('=');
            if (i > 0)
                map.Put(line.substring(0, i), line.substring(i + 1));
        }
        return map;
    }
}
