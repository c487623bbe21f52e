/*
 * Renders an HD image in the background and reports the output path to the caller's Messenger. Its
 * inputs are a canvas description, a filter and a list of adjustments. start packs all of them
 * into an Intent, and onHandleIntent unpacks them on the IntentService worker thread, where
 * requests run one after another. Before HdProcessor runs, a filter whose images were lost in the
 * Parcel trip has them reloaded from its folder. If that reload fails, a message with a null path
 * is sent instead and no processing happens.
 */
package com.belribex.lolicam.hd;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.ali.fixHelper;
import com.belribex.lolicam.entity.Adjustment;
import com.belribex.lolicam.entity.FilterData;
import com.belribex.lolicam.entity.FilterData.FilterImage;
import com.google.gson.GsonBuilder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class HdService extends IntentService {
    /**
     * onHandleIntent ignores intents that carry any other action.
     */
    private static final String ACTION = "com.belribex.lolicam.action.HD";
    private static final String EXTRA_MESSENGER = "com.belribex.lolicam.extra.messenger";
    private static final String EXTRA_HDCANVAS = "com.belribex.lolicam.extra.hdcanvas";
    private static final String EXTRA_FILTER = "com.belribex.lolicam.extra.filter";
    private static final String EXTRA_ADJUSTMENTS = "com.belribex.lolicam.extra.adjustments";

    static {
        fixHelper.fixfunc(new int[]{197, 198, 199});
    }

    public HdService() {
        super("HdService");
        // Logs the heap limit and the current heap sizes in megabytes, dividing the byte counts by
        // 1024 twice.
        Log.d("HdService", "maxMemory: " + Runtime.getRuntime().maxMemory() / 1024 / 1024);
        Log.d("HdService", "totalMemory: " + Runtime.getRuntime().totalMemory() / 1024 / 1024);
        Log.d("HdService", "freeMemory: " + Runtime.getRuntime().freeMemory() / 1024 / 1024);
    }

    public static void start(Context context, Messenger messenger, HdCanvas hdCanvas, FilterData filterData, ArrayList<Adjustment> adjustments) {
        Intent intent = new Intent(context, HdService.class);
        intent.setAction(ACTION);
        // Messenger is Parcelable, so the reply channel travels inside the Intent along with the
        // inputs.
        intent.putExtra(EXTRA_MESSENGER, messenger);
        intent.putExtra(EXTRA_HDCANVAS, hdCanvas);
        intent.putExtra(EXTRA_FILTER, filterData);
        intent.putParcelableArrayListExtra(EXTRA_ADJUSTMENTS, adjustments);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
            HdCanvas hdCanvas = intent.getParcelableExtra(EXTRA_HDCANVAS);
            FilterData filterData = intent.getParcelableExtra(EXTRA_FILTER);
            ArrayList<Adjustment> adjustments = intent.getParcelableArrayListExtra(EXTRA_ADJUSTMENTS);
            processHd(messenger, hdCanvas, filterData, adjustments);
        }
    }

    private void processHd(Messenger messenger, HdCanvas hdCanvas, FilterData filterData, ArrayList<Adjustment> adjustments) {
        // Images are loaded only for a filter that has none and has a known folder. A filter that
        // already has images, or has no folder, goes to HdProcessor as it is.
        if (filterData != null && filterData.getImages() == null && filterData.getParentPath() != null) {
            try {
                filterData.setImages(readImages(new File(filterData.getParentPath())));
            } catch (IOException e) {
                Log.e("HdService", "cannot read the filter " + filterData.getParentPath(), e);
                // A null path tells the receiver that this request failed.
                sendMessage(messenger, null);
                return;
            }
        }
        // Reports this request's output path to this request's messenger.
        HdProcessor.process(this, hdCanvas, filterData, adjustments, new HdProcessor.ResultListener() {
            static {
                fixHelper.fixfunc(new int[]{544, 1});
            }

            @Override
            public void onResult(String path) {
                Log.d("HdService", hdCanvas.getName() + " -> " + path);
                sendMessage(messenger, path);
            }
        });
    }

    /**
     * A filter rebuilt from a Parcel comes without its images: they are read from its folder,
     * parentPath, which holds "filter.json", a JSON array of the images' id, flag and blend, and
     * each image's bytes in the file "<id>.png", named by the image's id. A folder without
     * "filter.json" gives no images.
     */
    private static FilterImage[] readImages(File folder) throws IOException {
        File json = new File(folder, "filter.json");
        if (!json.exists()) {
            return null;
        }
        FilterImage[] images;
        try (Reader reader = new InputStreamReader(new FileInputStream(json), "UTF-8")) {
            images = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(reader, FilterImage[].class);
        }
        for (FilterImage image : images) {
            File file = new File(folder, image.getId() + ".png");
            // The buffer is sized to the file's length, and readFully either fills it completely
            // or throws. A file that shrinks while being read raises an EOFException, and a
            // missing png raises FileNotFoundException; both reach processHd's catch as
            // IOException.
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            }
            image.setData(data);
        }
        return images;
    }

    private void sendMessage(Messenger messenger, String path) {
        // obtain takes a Message from the shared pool. Only obj is set, and it carries the output
        // path or null.
        Message message = Message.obtain();
        message.obj = path;
        try {
            // A RemoteException, such as when the receiving side is gone, is only logged, and the
            // result is then lost.
            messenger.send(message);
        } catch (RemoteException e) {
            Log.e("HdService", "sendMessage", e);
        }
    }
}
