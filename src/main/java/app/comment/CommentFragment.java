/*
 * Screen for writing a comment on a place, with a 0–10 score and up to five photos, sent to the
 * server through CommentPresenter. The place is read from the fragment arguments in onCreate, so
 * the toolbar and views built later in onCreateView can use it. Photos come from the gallery
 * picker or the camera through onActivityResult and are added to the photos list that the adapter
 * displays. A picker dialog, runtime permission requests and request codes decide which source
 * opens. On submit, the text is checked and a parameter map with five Base64 photo slots is built;
 * the presenter's success callback then shows a dialog and goes back.
 */
package app.comment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.NumberConsumer;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.constant.PlaceTypeConstant;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends BaseFragment implements PlaceImageAdapter.PictureListener, View.OnClickListener, CommentPresenter.CommentView, NumberConsumer {

    PlaceModel place;
    CommentPresenter presenter;
    EditText commentInput;
    TextView ratingText;
    PlaceImageAdapter photoAdapter;
    /**
     * Score sent with the comment, as a string. It starts at 10 to match the seekbar's start
     * position of 100, and accept updates it.
     */
    String score = "10";
    RecyclerView photoList;
    /**
     * This same list object is handed to photoAdapter, so each add must be followed by
     * notifyDataSetChanged for the strip to redraw. Its size also limits the picker to five
     * photos.
     */
    List<Image> photos = new ArrayList<>();
    Dialog photoDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to tell
     * gallery results from camera results.
     */
    int galleryRequestCode = 1000;
    int cameraRequestCode = 2000;
    View rootView;

    /**
     * Runtime permission requests exist only from API 23 (M), so on older versions this does
     * nothing. On newer versions the answer arrives in onRequestPermissionsResult under the given
     * code.
     */
    private void requestPermission(String permission, int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, code);
        }
    }

    /**
     * Reads the bitmap that the camera app returns in the data extra. For ACTION_IMAGE_CAPTURE
     * without an output URI this is a small thumbnail. It is wrapped in an Image with id 1, which
     * tells encodePhoto to re-encode it from the bitmap instead of reading a file path.
     */
    private void addCapturedPhoto(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 20 here.
        photo.compress(Bitmap.CompressFormat.PNG, 20, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, 0);
        Image photoObject = new Image(1, "", encodedImage, false, photo);
        photos.add(photoObject);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the text before doing any work: an empty text, then one under ten characters, each
     * show a toast and return. showLoading is therefore reached only for valid input; a
     * 9-character comment, for example, is rejected.
     */
    private void submitComment() {
        if (commentInput.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Lütfen yorum ekleyiniz.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (commentInput.getText().toString().length() < 10) {
            Toast.makeText(activity, "Yorum en az 10 karakter içermelidir.", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", "insertComment");
        params.put("token", userHelper.getAppToken(activity));
        params.put("id", userHelper.getUserID(activity));
        params.put("version", "1.0");
        params.put("contentCategory", "Yorumlar");
        params.put("parentContentId", 0);
        params.put("contentId", this.place.getBRANCH_ID());
        params.put("score", score);
        params.put("comment", commentInput.getText().toString());
        // Photos are encoded here, on the calling thread, before the map reaches the presenter.
        attachPhotos(params);
        presenter.submitComment(params);
    }

    private void addGalleryPhotos(ArrayList<Image> photoList) {
        // A null list, meaning the picker returned no images extra, adds nothing but the adapter
        // is still refreshed.
        if (photoList != null)
            for (int i = 0; i < photoList.size(); i++)
                photos.add(photoList.get(i));
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Images with id 1 (camera shots) are recompressed from their bitmap as full-quality PNG;
     * others are decoded from their path and sent as JPEG at quality 10.
     */
    private String encodePhoto(Image image) {
        if (image.id == 1) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            return encodedImage;
        } else {
            File file = new File(image.path);
            FileInputStream fileInputStreamReader = null;
            try {
                fileInputStreamReader = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bih = BitmapFactory.decodeStream(fileInputStreamReader);
            if (fileInputStreamReader != null) {
                try {
                    fileInputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bih.compress(Bitmap.CompressFormat.JPEG, 10, stream);
            byte[] bytee = stream.toByteArray();
            return Base64.encodeToString(bytee, 0);
        }
    }


    private void initCommentViews() {
        commentInput = rootView.findViewById(R.id.edt_comment);
        ratingText = rootView.findViewById(R.id.txt_seekbar);
        CrystalSeekbar rangeSeekbar = rootView.findViewById(R.id.rangeSeekbar);
        rangeSeekbar.setOnSeekbarChangeListener(this);
        // A maximum of 100 and a start value of 100 put the slider at the top, which accept maps
        // to a score of 10.
        rangeSeekbar.setMaxValue(100.0F).setMinStartValue(100.0F).apply();
        rangeSeekbar.apply();
        photoList = rootView.findViewById(R.id.list_photos);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(lm);
        photoList.setHasFixedSize(true);
        // The adapter shares the photos list, so changes made elsewhere appear after
        // notifyDataSetChanged; the fragment receives its add-picture clicks.
        photoAdapter = new PlaceImageAdapter(this.activity, photos, this);
        photoList.setAdapter(photoAdapter);

        rootView.findViewById(R.id.btn_add_comment).setOnClickListener(this);

    }

    private void openGallery() {
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        // The limit tells the album picker how many more images fit. With 2 photos already chosen
        // it allows 3, which keeps the total at five.
        intent.putExtra("limit", 5 - photos.size());
        startActivityForResult(intent, galleryRequestCode);
    }

    /**
     * Fills the fixed keys picture through picture5 in list order. Any exception in a slot leaves
     * that key as an empty string, including the IndexOutOfBoundsException for a missing photo.
     * With two photos, for example, picture3 to picture5 are sent empty, and the map always
     * carries all five keys.
     */
    private void attachPhotos(HashMap<Object, Object> params) {
        try {
            params.put("picture", encodePhoto(photos.get(0)));
        } catch (Exception e) {
            params.put("picture", "");
        }
        try {
            params.put("picture2", encodePhoto(photos.get(1)));
        } catch (Exception e) {
            params.put("picture2", "");
        }
        try {
            params.put("picture3", encodePhoto(photos.get(2)));
        } catch (Exception e) {
            params.put("picture3", "");
        }
        try {
            params.put("picture4", encodePhoto(photos.get(3)));
        } catch (Exception e) {
            params.put("picture4", "");
        }
        try {
            params.put("picture5", encodePhoto(photos.get(4)));
        } catch (Exception e) {
            params.put("picture5", "");
        }
    }

    private void setupToolbar() {
        Toolbar mToolbar = rootView.findViewById(R.id.toolbar_general);
        TextView tv_toolbar = mToolbar.findViewById(R.id.tv_back);
        // Reads place, so this must run after onCreate has loaded the arguments.
        tv_toolbar.setText("Yorum Ekle (" + place.getBRANDNAME() + ")");
        LinearLayout mBack = rootView.findViewById(R.id.layout_back);
        mBack.setOnClickListener(this);
    }

    private void showPhotoPicker() {
        // The cap of five matches the gallery limit and the five upload slots in attachPhotos.
        if (photos.size() == 5) {
            Toast.makeText(activity, "Maksimum 5 fotoğraf ekleyebilirsiniz.", Toast.LENGTH_SHORT).show();
            return;
        }
        photoDialog = new Dialog(this.activity);
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoDialog.setCancelable(true);
        photoDialog.setContentView(R.layout.popup_profile_photo);
        // A transparent background plus a full-width, wrap-height window let the popup layout draw
        // its own shape across the screen.
        photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = photoDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        photoDialog.show();
        // The option views exist only after setContentView. Both clicks go to onClick, which
        // dismisses this dialog.
        LinearLayout galleryLayout = photoDialog.findViewById(R.id.layout_gallery);
        LinearLayout cameraLayout = photoDialog.findViewById(R.id.layout_camera);
        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
    }

    @Override
    public void accept(Number num) {
        // Maps the slider's 0–100 value to a 0–10 score: 47 becomes 4.7 and rounds to 5, and 45
        // becomes 4.5 and also rounds up to 5. Going through toString accepts whichever Number
        // subtype the slider delivers.
        double val = Double.valueOf(num.toString()) / 10;
        score = String.valueOf((int) Math.round(val));
        ratingText.setText("Puan: " + score);
    }

    @Override
    public void onAddPictureClicked() {
        showPhotoPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need RESULT_OK, so a cancelled picker or camera leaves the list unchanged.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK) {
            // This local shadows the field and holds only the newly picked images, which
            // addGalleryPhotos appends to the field.
            ArrayList<Image> photos = data.getParcelableArrayListExtra("images");
            addGalleryPhotos(photos);
        }
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            addCapturedPhoto(data);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_comment:
                submitComment();
                break;
            case R.id.layout_gallery:
                // Without the permission, a request is made instead, and
                // onRequestPermissionsResult opens the gallery once it is granted. The dialog is
                // dismissed either way.
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery();
                } else {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 786);
                }
                photoDialog.dismiss();
                break;
            case R.id.layout_camera:
                if (hasPermission(Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 787);
                }
                photoDialog.dismiss();
                break;
            case R.id.layout_back:
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CommentPresenter(this);
        // The arguments must hold a place parcelable; it is read here, before any view is built.
        place = getArguments().getParcelable("place");
        String fromScreen = getArguments().getString("fromScreen");
        String passType = getArguments().getString("passType");
        // The Kesfet case also needs passType, which PlaceTypeConstant.valueOf resolves for the
        // screen label. As with any enum valueOf, an unknown name throws IllegalArgumentException.
        if (fromScreen != null && passType != null) {
            if (fromScreen.equals("Kesfet")) {
                showMessageDetails(String.format("Keşfet - %s - Mekan Detay - Yorum Yap", PlaceTypeConstant.valueOf(getArguments().getString("passType")).getMenuName()), this.place.getBRANCH_ID(), this.place.getBRANDNAME());
            }
        }
        // The Favorilerim case depends only on fromScreen, so it is checked on its own.
        if (fromScreen != null) {
            if (fromScreen.equals("Favorilerim")) {
                showMessageDetails("Favorilerim - Mekan Detay - Yorum Yap", this.place.getBRANCH_ID(), this.place.getBRANDNAME());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before the two setup calls, because both look up their views
        // through it.
        rootView = inflater.inflate(R.layout.comment_fragment_layout, container, false);
        setupToolbar();
        initCommentViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Codes 786 and 787 match the ones passed from onClick. A denied or empty result does
        // nothing, and other codes go to the superclass.
        switch (requestCode) {
            case 786:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            case 787:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result returns to onActivityResult under cameraRequestCode.
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    @Override
    public void onCommentAdded(GenericWrapper response) {
        // Uses the server's userInfo text when present, otherwise a fixed success word. The dialog
        // button's Handler calls onBackPressed, so the screen closes only after the user confirms.
        String message = "basarılı";
        if (response.getUserInfo() != null) {
            message = response.getUserInfo();
        }
        dialogHelper.showAlertWithButton(new Dialog(activity), message, false, "Tamam", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                activity.onBackPressed();
            }
        });
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
