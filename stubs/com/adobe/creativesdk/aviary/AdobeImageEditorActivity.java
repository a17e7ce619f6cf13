// Stand-in for the outside Adobe image editor: it copies the picture it is given to a new file and hands that file back.
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AdobeImageEditorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        File copy = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = "content".equals(source.getScheme()) ? getContentResolver().openInputStream(source) : new FileInputStream(source.getPath());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Returns at once with an unchanged byte copy yet reports it changed, whereas the
            // Adobe editor opens a screen for the user to edit.
            setResult(RESULT_OK, new Intent().putExtra("extra-output-uri", Uri.fromFile(copy)).putExtra("bitmap-changed", true));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
