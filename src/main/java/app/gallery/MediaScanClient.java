/*
 * Media scanner callbacks that ask for one file path to be indexed and disconnect once that same
 * path's scan completes.
 */
package app.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Must be assigned before the connection is opened, since onMediaScannerConnected calls it.
     */
    public MediaScannerConnection scanner;
    public String path;

    public MediaScanClient(String path) {
        this.path = path;
    }

    public void onMediaScannerConnected() {
        this.scanner.scanFile(this.path, null);
    }

    public void onScanCompleted(String scannedPath, Uri uri) {
        // Callbacks for other paths leave the connection open.
        if (scannedPath.equals(this.path)) {
            this.scanner.disconnect();
        }
    }
}
