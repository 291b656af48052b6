// Stand-in for the B4A runtime's MediaPlayer wrapper over android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    /**
     * The event name is ignored, so no Complete event is raised when playback ends, unlike B4A's
     * MediaPlayer.
     */
    public void Initialize2(BA ba, String eventName) {
        setObject(new MediaPlayer());
    }

    public void Load(String dir, String fileName) throws java.io.IOException {
        MediaPlayer mp = getObject();
        mp.reset();
        if (dir.equals(File.getDirAssets())) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else {
            mp.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        mp.prepare();
    }

    public void setLooping(boolean looping) {
        getObject().setLooping(looping);
    }

    public void SetVolume(float left, float right) {
        getObject().setVolume(left, right);
    }

    public boolean IsPlaying() {
        return IsInitialized() && getObject().isPlaying();
    }

    public void Play() {
        getObject().start();
    }

    public void Pause() {
        getObject().pause();
    }
}
