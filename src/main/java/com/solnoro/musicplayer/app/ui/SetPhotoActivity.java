/*
 * Gets a picture for a new head image and hands its file path back to the caller. The camera
 * writes straight into a fixed file on external storage, while an album pick is copied from its
 * content URI into the app's cache directory. Either way the result carries the absolute path
 * under photo_path with RESULT_OK, and the screen closes. Cancel just finishes, so the caller gets
 * RESULT_CANCELED.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择头像：拍照或从相册选取，把图片文件路径以 photo_path 返回，上传由调用者完成
 */
public class SetPhotoActivity extends Baseactivity implements View.OnClickListener {

    private static final int TakePhoto = 1;
    private static final int PickPhoto = 2;
    private TextView btn_take_photo, btn_pick_photo, btn_cancel;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setphoto_layout);
        setTitle("修改头像");
        setRightHide();
        btn_take_photo = (TextView) findViewById(R.id.btn_take_photo);
        btn_pick_photo = (TextView) findViewById(R.id.btn_pick_photo);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The camera fills this file through EXTRA_OUTPUT, so its path is returned without reading
        // any data from the result intent.
        photoFile = new File(Environment.getExternalStorageDirectory(), "head_photo.jpg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_take_photo:
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(camera, TakePhoto);
            break;
        case R.id.btn_pick_photo:
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PickPhoto);
            break;
        case R.id.btn_cancel:
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album leaves this screen open, so the user can try the other
        // source.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case TakePhoto:
            backWithPhoto(photoFile);
            break;
        case PickPhoto:
            if (data != null && data.getData() != null) {
                // 相册返回的是 content:// 地址，先复制成文件
                File file = new File(getCacheDir(), "head_photo.jpg");
                try {
                    copy(getContentResolver().openInputStream(data.getData()), file);
                    backWithPhoto(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read failure the screen stays open and no result is set.
                    showText("图片读取失败");
                }
            }
            break;
        }
    }

    private void backWithPhoto(File file) {
        setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
        finish();
    }

    /**
     * Streams the content through an 8192-byte buffer until read returns -1, then closes the
     * output and the input.
     */
    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }
}
