/*
 * Gets one picture from the camera or the gallery picker, crops it to 3:4 with UCrop and passes
 * the resulting file path to a listener. launch stores the listener in a static field and starts
 * the screen. onCreate opens the camera for flag extra 1, the picker for 2, and a choice dialog
 * otherwise. onActivityResult routes by request code: camera or picker output goes to startCrop,
 * and the crop output goes to the listener before the screen finishes.
 */
package info.quatavel.edw.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.online.library.util.ActivityUtils;
import com.online.library.util.LogUtils;
import com.online.library.util.PathUtils;
import com.online.library.util.PermissionUtils;
import com.online.library.util.ToastUtils;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import info.quatavel.edw.R;
import info.app.common.ImagePicker;
import info.app.common.ColorResolver;
import info.quatavel.edw.view.dialog.DialogBuilder;

import java.io.File;
import java.util.List;

public class PhotoSelectActivity extends AppCompatActivity {

    /**
     * Static so the listener survives the launch call; the screen that a launch opens clears it
     * when it finishes, unless a later launch has set another.
     */
    private static PhotoSelectActivity.OnPictureSelectedListener callback;
    /**
     * Copied from the static field when this instance is built, so onDestroy can tell whether a
     * newer launch has replaced the listener since then.
     */
    private final PhotoSelectActivity.OnPictureSelectedListener launchCallback = callback;
    private Uri photoUri;
    private Uri cropOutputUri;

    public interface OnPictureSelectedListener {
        void onPictureSelected(String filePath);
    }

    public static void launch(Context context, PhotoSelectActivity.OnPictureSelectedListener callback) {
        // Overwrites any earlier listener, so whichever launch came last is the one called back.
        PhotoSelectActivity.callback = callback;
        // No flag extra is set, so a start from here always leads onCreate to the choice dialog.
        context.startActivity(new Intent(context, PhotoSelectActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setFinishOnTouchOutside(true);
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            openCamera();
        } else if (flag == 2) {
            ImagePicker.getInstance().pick(this, 1);
        } else {
            showPickDialog();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity and is not taken by a view finishes the screen.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause....");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only when the activity is really finishing and the listener
        // is still the one this instance started with, so a later launch keeps its listener.
        if (isFinishing() && callback == launchCallback) {
            callback = null;
        }
        super.onDestroy();
        LogUtils.e("onDestroy....");
    }

    //==============================================================================================
    //
    //                                  弹出对话框选择获取方式
    //
    //==============================================================================================
    private void showPickDialog() {
        // The second argument handles item clicks; the handler that takes only a DialogInterface
        // finishes the screen a little later.
        DialogBuilder.show(this, this::onPickDialogItemClicked, this::finishDelayed);
    }

    private void onPickDialogItemClicked(DialogInterface dialog, int which) {
        // Item 0 opens the camera; any other index opens the gallery picker.
        if (which == 0) {
            openCamera();
        } else {
            ImagePicker.getInstance().pick(this, 1);
        }
    }

    private void finishDelayed(DialogInterface dialogInterface) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityUtils.getTopActivity();
                // Finishes only if this activity is still on top after 300 ms. When a screen it
                // started has come to the front in that time, it stays alive to receive the
                // result.
                if (topActivity == PhotoSelectActivity.this) {
                    PhotoSelectActivity.this.finish();
                }
            }
        }, 300);
    }

    //==============================================================================================
    //
    //                                  使用系统相机拍照页面进行拍照
    //
    //==============================================================================================
    private void openCamera() {
        PermissionUtils.permission(Manifest.permission_group.CAMERA)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Intent imageCaptureIntent = new Intent();
                        imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The millisecond timestamp gives each capture a new file in the external
                        // pictures folder.
                        String fileName = PathUtils.getExtPicturesPath() + File.separator + System.currentTimeMillis() + ".jpg";
                        File file = new File(fileName);
                        //对于不同的版本方式有些不同
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N on, the camera gets a content URI from FileProvider;
                            // getUriForFile throws unless the authority matches a provider
                            // declared for the app.
                            photoUri = FileProvider.getUriForFile(PhotoSelectActivity.this, "info.quatavel.edw.fileprovider", file);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        } else {
                            photoUri = Uri.fromFile(file);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        }
                        // onActivityResult matches 10003 to handle the camera result.
                        startActivityForResult(imageCaptureIntent, 10003);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                        // On denial only a toast is shown, and the screen stays open.
                        ToastUtils.showShort("相机权限获取失败，请前往权限设置中心手动授权！");
                    }
                })
                .request();
    }

    //==============================================================================================
    //
    //                                        结果回调
    //
    //==============================================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first item of the picker result is cropped.
            Uri uri = Matisse.obtainResult(data).get(0);
            //开始裁剪
            startCrop(uri);
        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            // photoUri is kept in the instance state, so it is still set if the activity was
            // recreated while the camera was open.
            if (photoUri != null) {
                //开始裁剪
                startCrop(photoUri);
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //裁剪完成
            Uri resultUri = UCrop.getOutput(data);
            // When there is no crop output, the screen ends with a toast and the listener is not
            // called.
            if (resultUri == null) {
                ToastUtils.showShort("路径不存在...");
                finish();
                return;
            }
            String realFilePath = PathUtils.getFilePathByUri(this, resultUri);
            if (callback != null) {
                // Uses the static listener, which a later launch may have replaced. It is called
                // before finish, so it runs while this screen is still alive.
                callback.onPictureSelected(realFilePath);
            }
            finish();
            LogUtils.e("路径是否相等？" + (resultUri == cropOutputUri));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error shows its message but leaves the screen open.
            ToastUtils.showShort(UCrop.getError(data).getMessage());
        } else {
            finish();
        }
    }


    //=============================================================================================
    //
    //                                        剪切图片
    //
    //==============================================================================================
    private void startCrop(Uri uri) {
        // Each crop gets a new file, named avatar_ plus a timestamp, in the same pictures folder.
        cropOutputUri = Uri.fromFile(new File(PathUtils.getExtPicturesPath() + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ColorResolver.getColor(R.color.colorPrimary));
        options.setStatusBarColor(ColorResolver.getColor(R.color.colorPrimaryDark));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setToolbarWidgetColor(ColorResolver.getColor(R.color.white));
        options.setActiveWidgetColor(ColorResolver.getColor(R.color.colorAccent));
        options.setToolbarTitle("裁剪");
        // start(this) makes UCrop report back with UCrop.REQUEST_CROP, which onActivityResult
        // handles.
        UCrop.of(uri, cropOutputUri)
                .withAspectRatio(3, 4)
                .withOptions(options)
                .start(this);
    }
}
