/*
 * Lists local audio tracks from MediaStore and keeps a cached list current. The constructor
 * registers a content observer on the main looper, and getMusicList() queries lazily and caches
 * the result. Once the cache exists, media changes schedule a debounced reload() that queries
 * again and pushes the new list to every listener. queryMusic() performs the title-filtered cursor
 * walk and can be called directly without touching the cache.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.belvinor.www.LookfitPlatform.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicLoader {
    /**
     * Listeners are never removed and duplicates are kept, so a listener added twice is notified
     * twice.
     */
    private List<OnMusicLoadListener> listeners = new ArrayList<>();
    private ContentResolver resolver;
    private MusicChangeObserver observer;
    private List<Music> musicList;
    private static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static String[] projection = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.DISPLAY_NAME
    };

    public MusicLoader(ContentResolver contentResolver) {
        resolver = contentResolver;
        observer = new MusicChangeObserver(new Handler(Looper.getMainLooper()));
        // With notifyForDescendants false, changes reported only on individual item URIs below
        // this collection don't reach the observer.
        contentResolver.registerContentObserver(audioUri, false, observer);
    }

    public void addListener(OnMusicLoadListener listener) {
        listeners.add(listener);
    }

    private void reload() {
        // Clearing the cache first makes getMusicList() query again instead of returning the old
        // list.
        musicList = null;
        getMusicList();
        // reload() is posted through the observer's main-looper handler, so listeners are called
        // on the main thread.
        for (OnMusicLoadListener listener : listeners) {
            listener.onMusicLoaded(musicList);
        }
    }

    public List<Music> getMusicList() {
        if (musicList == null) {
            // The empty filter becomes the pattern "%%", which matches every non-null title.
            musicList = queryMusic("");
        }

        return musicList;
    }

    public List<Music> queryMusic(String filter) {
        if (filter == null) {
            filter = "";
        }

        List<Music> res = new ArrayList<>();
        // The filter is bound as an argument, but any '%' or '_' in it still acts as a LIKE
        // wildcard; rows come back ordered by _id.
        Cursor cursor = resolver.query(audioUri, projection, "title LIKE ?", new String[]{"%" + filter + "%"}, "_id");
        // A null cursor or one without rows gives an empty list, never null.
        if (cursor == null) return res;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return res;
        }

        do {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            Music music = new Music(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    path, null, 0);
            if (cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) != 0) {
                // DURATION is in milliseconds, so tracks shorter than 10 seconds are skipped, as
                // are rows not flagged IS_MUSIC.
                if (music.getDuration() >= 10000) {
                    res.add(music);
                    // SDK_INT above P means API 29 and later, where the track also stores its
                    // content URI, for example ".../audio/media/42" for id 42.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        music.setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString());
                    }
                }
            }
        } while (cursor.moveToNext());

        cursor.close();
        return res;
    }

    public interface OnMusicLoadListener {
        public void onMusicLoaded(List<Music> list);
    }

    private class MusicChangeObserver extends ContentObserver {
        private Handler handler = null;
        private Runnable reloadTask = () -> reload();

        public MusicChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Changes are ignored until something has read the list, because there is no cache to
            // refresh.
            if (musicList == null) return;
            // Removing the pending task before posting again collapses a burst of changes into one
            // reload, one second after the last change.
            handler.removeCallbacks(reloadTask);
            handler.postDelayed(reloadTask, 1000);
        }
    }
}
