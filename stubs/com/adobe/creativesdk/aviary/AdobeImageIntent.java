// Stand-in for the Adobe Creative SDK image editor's intent builder: it opens AdobeImageEditorActivity, the stand-in editor.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdobeImageIntent {
    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
