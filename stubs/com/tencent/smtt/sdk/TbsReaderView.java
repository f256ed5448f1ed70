// Stand-in for the Tencent X5 SDK's TbsReaderView (served in com.tencent.tbs:tbssdk 44286, whose
// constructor always throws IllegalAccessError "Current SDK not support TbsReaderView.", on a
// device as under Robolectric). The document reader is a downloaded plugin; this plain view
// shows a text file's content, and for any other type the file's name and size.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {
    private final TextView content;
    private String fileType = "";

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        ScrollView scroll = new ScrollView(getContext());
        content = new TextView(getContext());
        scroll.addView(content);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether the file type (extension without the dot) can be shown in full: text only here. */
    public boolean preOpen(String type, boolean downloadPlugin) {
        fileType = type == null ? "" : type.toLowerCase();
        return "txt".equals(fileType);
    }

    /** Shows the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            content.setText("文件不存在");
            return;
        }
        if ("txt".equals(fileType)) {
            try {
                content.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                content.setText("文件读取失败");
            }
        } else {
            content.setText(file.getName() + "\n" + file.length() + " 字节");
        }
    }

    public void onStop() {
        content.setText("");
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
