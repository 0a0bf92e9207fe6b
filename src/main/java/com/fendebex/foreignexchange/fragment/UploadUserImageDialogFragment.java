/*
 * Full-width dialog anchored to the bottom that lets the user take a photo or pick one, then hands
 * on the image path. onClick starts the camera, writing into a timestamped file, with request code
 * 379, or the picker with 600. onActivityResult turns each result into a file path. With
 * fromRealName set, the path goes straight to the host along with a side derived from sideCode;
 * otherwise ClipHeadImageActivity is opened. ResultListener callbacks are passed to a BaseActivity
 * host.
 */
package com.fendebex.foreignexchange.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.activity.BaseActivity;
import com.fendebex.foreignexchange.activity.account.RealNameCertificateActivity;
import com.fendebex.foreignexchange.activity.mine.ClipHeadImageActivity;
import com.fendebex.foreignexchange.util.ImageHelper;
import com.fendebex.foreignexchange.util.ToastUtils;
import com.fendebex.httplib.ResultListener;

import java.io.File;

/**
 * 修改我们图像的dialog
 */

public class UploadUserImageDialogFragment extends DialogFragment implements ResultListener {

    @BindView(R.id.takePhoneFromCamera)
    TextView mTakePhoneFromCamera;
    @BindView(R.id.takePhoneFromGallery)
    TextView mTakePhoneFromPhone;
    @BindView(R.id.takePhoneCancel)
    TextView mTakePhoneCancel;

    /**
     * Set just before the camera starts and read back when its result arrives. If it is null then,
     * the camera result is ignored.
     */
    private File cameraFile;
    private Unbinder unbinder;
    //是否从实名认证界面过来的
    private boolean fromRealName = false;

    /**
     * Filled by resolveImageSide right before each onImageSelected call; null until then.
     */
    private String imageSide;

    /**
     * Stays -1 unless setSideCode is called. It is passed to onImageSelected unchanged, and any
     * value other than 852 resolves to BEHIND.
     */
    private int sideCode = -1;


    /**
     * Attaches an empty arguments Bundle; every setting comes from the chained setters.
     */
    public static UploadUserImageDialogFragment newInstance() {
        Bundle args = new Bundle();
        UploadUserImageDialogFragment fragment = new UploadUserImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_upload_user_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, is ignored, and the dialog stays
        // open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case 379: {

                    // The camera writes to the EXTRA_OUTPUT file, so the path is rebuilt from
                    // cameraFile and the returned Intent is not read.
                    if (cameraFile != null) {
                        Uri cameraUri = Uri.fromFile(cameraFile);
                        if (cameraUri != null) {
                            String imagePath = cameraUri.getPath();
                            if (!TextUtils.isEmpty(imagePath)) {
                                if (fromRealName) {
                                    // With fromRealName true, the host must be a
                                    // RealNameCertificateActivity; any other host throws
                                    // ClassCastException here.
                                    RealNameCertificateActivity activity = (RealNameCertificateActivity) getActivity();
                                    // Must run before onImageSelected so that imageSide matches
                                    // the current sideCode.
                                    resolveImageSide();
                                    activity.onImageSelected(imageSide, cameraUri.getPath(), sideCode);
                                    dismiss();
                                } else {
                                    openClipActivity(imagePath, true);
                                }
                            }
                        }
                    }
                }
                break;
                // image picked from the gallery
                case 600: {
                    // Returns null when the picker returned no URI or the path cannot be resolved,
                    // and the empty check then skips the case.
                    String imagePath = getPathFromIntent(data);

                    if (!TextUtils.isEmpty(imagePath)) {
                        if (fromRealName) {
                            imagePath = imagePath.replace("/raw//", "");
                            RealNameCertificateActivity activity = (RealNameCertificateActivity) getActivity();
                            resolveImageSide();
                            activity.onImageSelected(imageSide, imagePath, sideCode);
                            dismiss();

                        } else {
                            openClipActivity(imagePath, false);
                        }
                    }
                }
                break;
                // clipped image returned
                case 204: {
                    Uri uri = data.getData();
                    if (uri != null && !TextUtils.isEmpty(uri.getPath())) {

                        final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());


                        ImageHelper.toBase64(bitmap);

                        ImageHelper.getInstance().scaleDown(bitmap);

                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with R.style.AlertDialogStyle as the dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, UploadUserImageDialogFragment.class.getSimpleName());
    }

    /**
     * Dropped when the fragment is detached or the host is not a BaseActivity.
     */
    @Override
    public void onSuccess(String tag) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onSuccess(tag);
        }
    }

    @Override
    public void onFinish(String tag) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onFinish(tag);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Anchors the window to the bottom edge. It is as wide as getMetrics reports, which is the
        // app-usable display width.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.takePhoneFromCamera, R.id.takePhoneFromGallery, R.id.takePhoneCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.takePhoneFromCamera: {
                // When storage is not mounted, the camera option does nothing and shows no
                // message; the gallery branch shows a toast instead.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The name is the current time in milliseconds followed by "image.jpg", so a
                    // time of 12345 gives 12345image.jpg.
                    cameraFile = new File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + "image.jpg");

                    Uri uri = Uri.fromFile(cameraFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Started from the fragment, so the result returns to this fragment's
                    // onActivityResult as request code 379.
                    startActivityForResult(intent, 379);

                }
            }
            break;
            case R.id.takePhoneFromGallery: {
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 600);
                } else {
                    ToastUtils.showShort(R.string.sd_is_not_useful);
                }
            }
            break;
            case R.id.takePhoneCancel:
                dismiss();
                break;
        }
    }

    private void resolveImageSide() {
        // 852 marks the front side of the ID card
        if (sideCode == 852) {
            imageSide = "FRONT";
        } else {
            imageSide = "BEHIND";
        }
    }

    /**
     * Uses the URI path directly when it ends in "jpg"; otherwise it queries the DATA column.
     * Returns null when there is no URI, the query gives no cursor or no row, or the column is empty.
     */
    private String getPathFromIntent(Intent data) {
        String result = null;
        Uri uri = data.getData();
        if (uri != null) {
            // This is a plain suffix match, so "a/photo.jpg" is used directly while "photo.jpeg"
            // or "PHOTO.JPG" go to the query.
            if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().endsWith("jpg")) {
                result = uri.getPath();
            } else {
                ContentResolver resolver = getActivity().getContentResolver();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(uri, projection, null, null, null);
                if (cursor != null) {
                    // Throws IllegalArgumentException if the provider's cursor has no DATA column.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                    if (!TextUtils.isEmpty(path)) {
                        result = path;
                    }
                    cursor.close();
                }
            }

        }
        return result;
    }

    private void openClipActivity(String absolutePath, boolean isFromCamera) {
        // Started through the activity, so the code 144 result goes to the host's onActivityResult
        // and not this fragment. The dialog is then dismissed.
        Intent intent = new Intent(getActivity(), ClipHeadImageActivity.class);
        intent.putExtra("CLIP_USER_IMAGE", absolutePath);
        intent.putExtra("IS_FROM_CAMERA", isFromCamera);
        getActivity().startActivityForResult(intent, 144);
        dismiss();
    }

    /**
     * When true, results skip the clip screen and go straight to the host's onImageSelected. It
     * must be set before a result arrives.
     */
    public UploadUserImageDialogFragment setFromRealName(boolean fromRealName) {
        this.fromRealName = fromRealName;
        return this;

    }

    /**
     * Returned unchanged with the chosen image, and it decides between FRONT and BEHIND.
     */
    public UploadUserImageDialogFragment setSideCode(int sideCode) {
        this.sideCode = sideCode;
        return this;
    }
}
