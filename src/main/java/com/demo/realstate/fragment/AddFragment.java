/*
 * Runs the add-property form: it finds the form views, fills the property-type, transaction-type
 * and area-type choices from three settings requests, looks up district and state once the pincode
 * reaches six characters, and collects images from the gallery or the camera. Each picked image is
 * stored twice, as a bitmap model in propImagesBitmap and as a path in filePaths, and both lists
 * are appended in the same order. The image adapter holds the propImagesBitmap list itself, so
 * adding or removing an entry changes what it shows. Save runs validation first, then an AsyncTask
 * posts every field plus a JPEG of each bitmap as one multipart request. On a success status it
 * clears the form and restarts the home screen.
 */
package com.demo.realstate.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.demo.realstate.AndroidMultiPartEntity;
import com.demo.realstate.BitmapUtils;
import com.demo.realstate.R;
import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.adapter.PropertyTypeRecycler_Adapter;
import com.demo.realstate.adapter.TransactionTypeRecycler_Adapter;
import com.demo.realstate.extra.CommonMethod;
import com.demo.realstate.extra.FileUtils;
import com.demo.realstate.extra.PropertyImagesRecyclerDiffUtilCallback;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.interfaces.SingleClickListener;
import com.demo.realstate.model.PropertyImageModel;
import com.demo.realstate.retrofit.ApiClient;
import com.demo.realstate.retrofit.ApiService;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SingleClickListener so the property-type adapter can report taps back to this
 * fragment through onItemClickListener.
 */
public class AddFragment extends Fragment implements SingleClickListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only when this
     * code comes back with a non-empty permissions array.
     */
    public static final int PERMISSIONS_REQUEST = 1;
    private static String TAG = HomeFragment.class.getCanonicalName();
    RequestQueue requestQueue;
    Bundle savedInstanceState;
    /**
     * Holds the bedroom count as text. The plus and minus handlers parse it with Integer.parseInt,
     * so it must stay a plain integer string; manageUI starts it at "0".
     */
    TextView noOfBedRooms;
    /**
     * One progress dialog shared by the three settings requests, the pincode lookup and the
     * upload. The settings requests each call show, and every response or error dismisses it, so
     * the first reply to arrive hides it.
     */
    KProgressHUD hud;
    /**
     * Set only by the one-argument constructor; on the no-argument path it stays null.
     */
    Context context;
    PropertyImageAdapter prop_img_adapter;
    EditText propertyName, address, state, district, pincode, description, area1, price_addproperty;
    TextView add_prop_img;
    ImageView add_bedroom, remove_bedroom;
    Spinner areaType_addProperty;
    Button save;
    RecyclerView propertyTypeRecyclerView, transactionTypeRecyclerView, prop_img_recyclerview;
    PropertyTypeRecycler_Adapter propertyTypeRecycler_adapter;
    TransactionTypeRecycler_Adapter transactionTypeRecycler_adapter;
    /**
     * propTypeList is refilled in place by its response, while transTypeList is replaced with a
     * new list; onPostExecute reuses both to rebuild the type adapters after a successful save.
     */
    List<String> propTypeList = new ArrayList<>(), transTypeList = new ArrayList<>();
    /**
     * Public and static, so the chosen types live outside any one instance. This class only reads
     * them: validation rejects the form while either is empty, and the upload sends them as
     * transtyp and proptyp.
     */
    public static String selected_propType = "", selected_transType = "";
    /**
     * Not reassigned in this class, so every upload sends propS as "0".
     */
    String propStatus = "0";
    SessionManager sessionManager;
    /**
     * Image models in pick order. Entry i must match filePaths entry i, because the upload names
     * the JPEG for bitmap i after path i. The image adapter is built on this same list object.
     */
    List<PropertyImageModel> propImagesBitmap = new ArrayList<>();
    /* Gallery */
    String root = null;
    String imageName = null;
    /**
     * Path of the image most recently picked or captured; onActivityResult overwrites it before
     * appending it to filePaths.
     */
    String imagePath = "";
    /**
     * Kept as a field because the camera writes its photo to the file named by EXTRA_OUTPUT, and
     * onActivityResult later reads the photo back from this URI.
     */
    Uri fileUri = null;
    /**
     * Paths in the same order as propImagesBitmap; the upload reads them only to get a file name
     * for each image part.
     */
    List<String> filePaths = new ArrayList<>();
    /**
     * The gallery/camera dialog, kept as a field so both of its click handlers can dismiss it.
     */
    AlertDialog alert;
    /**
     * Filled from the area-type settings response; the spinner adapter and its selection listener
     * both read this list.
     */
    List<String> areaTypeArrayList = new ArrayList<>();
    /**
     * Sent as the areavalue part; set only by the spinner's selection listener.
     */
    String areaTypeString = "";

    /**
     * No-argument constructor, used when the system recreates the fragment; the context field
     * stays null on this path.
     */
    public AddFragment() {
    }

    /**
     * The ValidFragment lint check flags constructors with arguments, since a recreated fragment
     * goes through the empty constructor instead.
     */
    @SuppressLint("ValidFragment")
    public AddFragment(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before the super call.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.add_property_fragment, container, false);
        // Volley queue from a singleton, shared by the pincode lookup and the three settings
        // requests.
        requestQueue = RequestQueueSingleton.getInstance(getActivity()).getRequestQueue();
        sessionManager = new SessionManager(getActivity());
        // Cancellable, so the user can close the dialog before the requests finish.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        areaType_addProperty = view.findViewById(R.id.areaType_addProperty);
        propertyName = view.findViewById(R.id.property_name);
        add_bedroom = view.findViewById(R.id.add_bedroom);
        remove_bedroom = view.findViewById(R.id.remove_bedroom);
        noOfBedRooms = view.findViewById(R.id.no_of_bedrooms);
        address = view.findViewById(R.id.address);
        state = view.findViewById(R.id.state);
        district = view.findViewById(R.id.district);
        pincode = view.findViewById(R.id.pincode);
        description = view.findViewById(R.id.description);
        area1 = view.findViewById(R.id.area1);
        propertyTypeRecyclerView = view.findViewById(R.id.propType_recyclerView);
        transactionTypeRecyclerView = view.findViewById(R.id.tranType_recyclerView);
        price_addproperty = view.findViewById(R.id.price_addproperty);
        // Both type lists are forced visible before their adapters arrive from the network.
        transactionTypeRecyclerView.setVisibility(View.VISIBLE);
        propertyTypeRecyclerView.setVisibility(View.VISIBLE);
        prop_img_recyclerview = view.findViewById(R.id.prop_img_recyclerview);
        add_prop_img = view.findViewById(R.id.add_prop_img);
        save = view.findViewById(R.id.save_btn);
        // manageUI uses every view found above, so it must run after all the findViewById calls.
        manageUI();

        return view;
    }

    /**
     * Sets up layouts, the image adapter and all listeners, and starts the three settings
     * requests. The requests are queued together and answer in any order, each installing its own
     * adapter when it arrives.
     */
    private void manageUI() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        propertyTypeRecyclerView.setLayoutManager(linearLayoutManager);

        // Transaction types are laid out in a grid of five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        transactionTypeRecyclerView.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        prop_img_recyclerview.setLayoutManager(linearLayoutManager1);
        // The adapter gets the fragment's own propImagesBitmap list, so later add and remove calls
        // on that list act on what the adapter shows.
        prop_img_adapter = new PropertyImageAdapter(getActivity(), propImagesBitmap);
        prop_img_recyclerview.setItemAnimator(new DefaultItemAnimator());
        prop_img_recyclerview.setAdapter(prop_img_adapter);

        // The count starts at "0" so the first parse in the handlers succeeds.
        noOfBedRooms.setText("0");
        getPropTypeList();
        getTransTypeList();
        getareaTypeList();

        add_bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments with no upper bound: "3" becomes "4".
                int bedRooms = Integer.parseInt(noOfBedRooms.getText().toString());
                bedRooms = bedRooms + 1;
                noOfBedRooms.setText("" + bedRooms);
            }
        });

        remove_bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bedRooms = Integer.parseInt(noOfBedRooms.getText().toString());
                // Decrements only while the count is above 1, so once raised it never drops below
                // 1: "2" becomes "1", and "1" or "0" stays as it is.
                if (bedRooms > 1) {
                    bedRooms = bedRooms - 1;
                    noOfBedRooms.setText("" + bedRooms);
                }
            }
        });

        // Watches the pincode field to start the location lookup.
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                System.out.println("onTextChanged : " + s);
                StringBuilder stringBuilder = new StringBuilder(s.length());
                stringBuilder.append(s);
                // Fires the lookup each time the text is exactly six characters long: typing the
                // sixth digit triggers it, a seventh does not, and deleting one digit then typing
                // it again fires it again.
                if (stringBuilder.toString().length() == 6)
                    getLocationDetails(stringBuilder.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        add_prop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the image source dialog, asking for permissions first when any of them is
                // missing.
                getPermissionToStorage();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only after validation passes; a failed check leaves an error
                // on the first empty field or a snackbar.
                if (validation()) {
                    new UploadFileToServer().execute();
                }
            }
        });

    }

    // Single Click //
    @Override
    public void onItemClickListener(int itemId, View v) {

        // Any tap from the property-type adapter is passed back to that adapter's selectedItem;
        // the itemId and view arguments are not used here.
        propertyTypeRecycler_adapter.selectedItem();
    }

    // Upload file with multipart using retrofit 2 //
    // Does not supports progress bar //
    private void retroMultipart(String propName, String noOfBedrooms, String address, String state,
                                String district, String pincode, String description, String cptarea) {

        // Retrofit upload that builds a form with the same text parts as the AsyncTask upload
        // except price and areavalue, and attaches each file listed in filePaths as a file[] part
        // read from disk. The reply is shown as a toast in both the success and failure callbacks.
        ApiService apiService = ApiClient.createService(ApiService.class);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data with one part per field.
        builder.setType(MultipartBody.FORM);
        // The user id is read from the stored session.
        builder.addFormDataPart("userid", sessionManager.getUserDetails().get("id"));
        builder.addFormDataPart("transtyp", selected_transType);
        builder.addFormDataPart("proptyp", selected_propType);
        builder.addFormDataPart("propN", propName);
        builder.addFormDataPart("propS", propStatus);
        builder.addFormDataPart("add", address);
        builder.addFormDataPart("pin", pincode);
        builder.addFormDataPart("dist", district);
        builder.addFormDataPart("state", state);
        builder.addFormDataPart("desc", description);
        builder.addFormDataPart("nob", noOfBedrooms);
        builder.addFormDataPart("cptarea", cptarea);

        // Files are added in filePaths order, each named by its own file name.
        for (int i = 0; i < filePaths.size(); i++) {
            File f = new File(filePaths.get(i));
            builder.addFormDataPart("file[]", f.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), f));
        }

        final MultipartBody requestBody1 = builder.build();

        Call<JSONObject> obj = apiService.addProperty(requestBody1);

        // enqueue sends the request off the calling thread; the callbacks then show a toast with
        // the response or the error message.
        obj.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                System.out.println("retro resp : " + response.toString());
                Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                System.out.println("retro resp : " + t.getMessage());
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Builds the image source dialog. Gallery starts an activity with request code 1 and camera
     * with request code 2; onActivityResult switches on these codes.
     */
    void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_upload_id, null);
        TextView from_gallery, from_camera;
        from_gallery = view.findViewById(R.id.from_gallery);
        from_camera = view.findViewById(R.id.from_camera);

        from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Choose Picture"), 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed even if starting the chooser threw.
                alert.dismiss();
            }
        });

        from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Camera photos go into a fixed folder on external storage, which is created when
                // it is missing.
                root = Environment.getExternalStorageDirectory().toString() + "/RealState/PropertyImages";

                File file = new File(root);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A new name on each tap, taken from the current time in milliseconds, so photos
                // do not overwrite each other.
                imageName = System.currentTimeMillis() + ".jpg";
                file = new File(root, imageName);
                fileUri = Uri.fromFile(file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera to write the full photo to fileUri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 2);
                alert.dismiss();
            }
        });

        builder.setView(view);
        alert = builder.create();
        alert.show();

    }

    /**
     * Shows the dialog only when write storage, read storage and camera are all granted. Otherwise
     * it asks for all three at once, and the answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToStorage() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showDialog();
        } else {
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An interrupted request delivers empty arrays and counts as cancelled.
        if (requestCode == PERMISSIONS_REQUEST && permissions.length > 0) {
            // Checks the current grant state of the first three requested permissions instead of
            // reading grantResults, which fits the three-entry array sent by
            // getPermissionToStorage.
            if (ActivityCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), permissions[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                // When any of the three is refused, this opens the app's system settings page,
                // where the user can grant them by hand.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } else {
            // Other request codes, and empty results, go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Adds the picked or captured image to both lists and refreshes the image row. A cancelled
     * result, or an exception while resolving or decoding, adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image as a content URI in the intent's data.
                    Uri selectedImageUri = data.getData();
                    try {
                        imagePath = BitmapUtils.getFilePathFromUri(getActivity(), selectedImageUri);

                        System.out.println("IMAGEPATH gallery = " + imagePath);
                        // The bitmap model comes from FileUtils, based on a path resolved for the
                        // same URI.
                        PropertyImageModel propertyImageModel = new PropertyImageModel(FileUtils.uploadphoto(FileUtils.getPath(getActivity(), selectedImageUri)));
                        // The model is appended before the path, so both lists grow in pick order.
                        propImagesBitmap.add(propertyImageModel);

                        // Passes the same list the adapter already holds, so the adapter's refresh
                        // shows the new image.
                        prop_img_adapter.dispatch(propImagesBitmap);
                        filePaths.add(imagePath);
                        System.out.println("filePaths = " + filePaths);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The camera result carries no image itself; the photo is read back from
                        // fileUri, which showDialog set before starting the camera.
                        imagePath = getRealPathFromURI(fileUri.toString(), getActivity());
                        System.out.println("IMAGEPATH camera = " + imagePath);
                        PropertyImageModel propertyImageModel = new PropertyImageModel(FileUtils.uploadphoto(FileUtils.getPath(getActivity(), fileUri)));
                        propImagesBitmap.add(propertyImageModel);
                        prop_img_adapter.dispatch(propImagesBitmap);
                        filePaths.add(imagePath);
                        System.out.println("filePaths = " + filePaths);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public static String getRealPathFromURI(String contentUri, Context ctx) {
        Uri contentUri1 = Uri.parse(contentUri);
        Cursor cursor = ctx.getContentResolver().query(contentUri1, null, null, null, null);
        if (cursor == null) {
            return contentUri1.getPath();
        } else {
            // Only the first row is read.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Sends a GET to a public pincode lookup service with the pincode appended. On a success
     * Status, the first PostOffice entry fills District and State. Any other status clears both
     * fields and shows a snackbar asking for a correct pincode.
     */
    private void getLocationDetails(String pincode) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://postalpincode.in/api/pincode/" + pincode, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hud.dismiss();
                try {

                    if (response.getString("Status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("PostOffice");
                        // Only the first post office is used, even when the pincode has several.
                        district.setText(jsonArray.getJSONObject(0).getString("District"));
                        state.setText(jsonArray.getJSONObject(0).getString("State"));
                    } else {
                        district.setText("");
                        state.setText("");
                        CommonMethod.simpleSnackBar(getActivity(), "Please enter correct pincode");
                    }
                } catch (Exception e) {
                    // A reply missing the expected keys is printed and leaves both fields
                    // unchanged.
                    System.out.println(e);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(e.getMessage()));
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * The combined test alone decides the result, and the else-if chain below only picks one
     * message, for the first problem in its own order. For example, an empty name and an empty
     * price show only the name error. Price must parse to an integer above 1: "1" fails and "2"
     * passes. The parse is reached only after the empty-price check has short-circuited, so an
     * empty price never gets there.
     */
    private boolean validation() {

        if (TextUtils.isEmpty(propertyName.getText().toString()) ||
                TextUtils.isEmpty(area1.getText().toString()) ||
                TextUtils.isEmpty(noOfBedRooms.getText().toString()) ||
                TextUtils.isEmpty(address.getText().toString()) ||
                TextUtils.isEmpty(state.getText().toString()) ||
                TextUtils.isEmpty(district.getText().toString()) ||
                TextUtils.isEmpty(pincode.getText().toString()) ||
                TextUtils.isEmpty(price_addproperty.getText().toString()) ||
                TextUtils.isEmpty(description.getText().toString()) ||
                TextUtils.isEmpty(selected_propType) || TextUtils.isEmpty(selected_transType) ||
                Integer.parseInt(price_addproperty.getText().toString()) <= 1 ||
                propStatus == null || propImagesBitmap.size() == 0) {

            if (propertyName.getText().toString().isEmpty())
                propertyName.setError("Please enter property name");
            else if (area1.getText().toString().isEmpty())
                area1.setError("Please enter area");
            else if (noOfBedRooms.getText().toString().isEmpty())
                noOfBedRooms.setError("Please enter no. of bedrooms");
            else if (address.getText().toString().isEmpty())
                address.setError("Please enter address");
            else if (state.getText().toString().isEmpty())
                state.setError("Please enter state");
            else if (district.getText().toString().isEmpty())
                district.setError("Please enter district");
            else if (pincode.getText().toString().isEmpty())
                pincode.setError("Please enter pincode");
            else if (description.getText().toString().isEmpty())
                description.setError("Please enter description");
            else if (price_addproperty.getText().toString().isEmpty())
                price_addproperty.setError("Please enter price");
            else if (Integer.parseInt(price_addproperty.getText().toString()) <= 1)
                price_addproperty.setError("Please enter valid price");
            else if (selected_propType.isEmpty())
                CommonMethod.snackBarWithAction(getActivity(), "Please select property type");
            else if (selected_transType.isEmpty())
                CommonMethod.snackBarWithAction(getActivity(), "Please select transaction type");
            else if (propImagesBitmap.size() == 0)
                CommonMethod.snackBarWithAction(getActivity(), "Please select atleast one image");
            else if (propImagesBitmap.get(0) == null)
                CommonMethod.snackBarWithAction(getActivity(), "Please select atleast one image");

            // Returns false after setting at most one error, even when several fields are wrong.
            return false;
        } else
            return true;

    }

    // Get transaction type //
    private void getTransTypeList() {
        // Asks the settings endpoint for set 3 and treats the first element of setval as one
        // comma-separated string. For example, "Sell,Rent" becomes the list [Sell, Rent].
        hud.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hud.dismiss();
                try {

                    System.out.println(response.toString());
                    JSONArray jsonArray = response.getJSONArray("setval");
                    // split does not trim, so "Sell, Rent" keeps a leading space on its second
                    // item.
                    String[] strings = jsonArray.get(0).toString().split(",");
                    // Replaces the field rather than clearing it; onPostExecute later rebuilds the
                    // adapter from whatever list this field holds.
                    transTypeList = new ArrayList<>(Arrays.asList(strings));
                    System.out.println("PropLIST >> " + transTypeList);

                    // A new adapter is set on each response, with no click listener registered,
                    // unlike the property-type list.
                    transactionTypeRecycler_adapter = new TransactionTypeRecycler_Adapter(getActivity(), transTypeList);
                    transactionTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    transactionTypeRecyclerView.setAdapter(transactionTypeRecycler_adapter);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(e.getMessage()));
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    private void getareaTypeList() {
        // Loads area types from set 5, parsed the same way as transaction types: the first setval
        // element, split on commas.
        hud.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hud.dismiss();
                try {

                    System.out.println(response.toString());
                    JSONArray jsonArray = response.getJSONArray("setval");
                    String[] strings = jsonArray.get(0).toString().split(",");
                    areaTypeArrayList = new ArrayList<>(Arrays.asList(strings));

                    // Raw ArrayAdapter over the same list that the selection listener indexes, so
                    // a position always maps to the label shown.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, areaTypeArrayList);
                    areaType_addProperty.setAdapter(arrayAdapter);
                    // Spinners usually report their initial selection once an adapter is set,
                    // which fills areaTypeString with the first item without any user action.
                    areaType_addProperty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // areaTypeString is set only from this listener. It stays empty until
                            // the spinner reports a selection, and the upload sends it as the
                            // areavalue part.
                            areaTypeString = areaTypeArrayList.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(e.getMessage()));
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    // Get property type //
    private void getPropTypeList() {
        // Loads property types from set 1 and installs their adapter with this fragment as its
        // click listener.
        hud.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hud.dismiss();
                try {

                    System.out.println(response.toString());
                    JSONArray jsonArray = response.getJSONArray("setval");
                    // Property types arrive as separate array elements, unlike the other two
                    // lists. They refill the existing propTypeList in place, so a view made again
                    // does not list them twice.
                    propTypeList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        propTypeList.add(jsonArray.getString(i));
                    }

                    propertyTypeRecycler_adapter = new PropertyTypeRecycler_Adapter(getActivity(), propTypeList);
                    // Links the adapter's taps to onItemClickListener, which calls back into
                    // selectedItem.
                    propertyTypeRecycler_adapter.setOnItemClickListener(AddFragment.this);
                    propertyTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    propertyTypeRecyclerView.setAdapter(propertyTypeRecycler_adapter);

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(e.getMessage()));
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Inner, non-static class, so its remove handler can edit the fragment's propImagesBitmap and
     * filePaths directly.
     */
    public class PropertyImageAdapter extends RecyclerView.Adapter<PropertyImageAdapter.ViewHolder> {

        /**
         * Starts out as the fragment's own propImagesBitmap list, passed in by manageUI.
         */
        private List<PropertyImageModel> bitmapList;
        private Context context;
        //used to hold the new data which we compares with already existed data
        private List<PropertyImageModel> newList;

        /**
         * Diffs the new list against the held one, swaps the reference, then dispatches the diff
         * and refreshes all rows. When called with the list it already holds, as onActivityResult
         * does, old and new are the same object, so the full refresh is what brings the added
         * image onto the screen.
         */
        public void dispatch(List<PropertyImageModel> myList) {
            this.newList = myList;

            //it will automatically calculate difference and update our list
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PropertyImagesRecyclerDiffUtilCallback(this.newList, bitmapList));

            this.bitmapList = myList;

            //it notify the change of data if any has happened
            diffResult.dispatchUpdatesTo(this);
            this.notifyDataSetChanged();

        }

        /**
         * Keeps the given list itself rather than a copy, so changes the fragment makes to that
         * list show on the next refresh.
         */
        public PropertyImageAdapter(Context context, List<PropertyImageModel> setBitmapInRecycler) {
            this.context = context;
            this.bitmapList = setBitmapInRecycler;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prop_image, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The bitmap is captured here so the remove handler can match entries by value instead
            // of by a position that may shift.
            Bitmap bitmap = bitmapList.get(position).getImageBitmap();
            holder.property_img.setImageBitmap(bitmap);
            holder.property_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks backward so each removal does not shift the indices still to be
                    // visited.
                    for (int i = propImagesBitmap.size() - 1; i >= 0; i--) {
                        // Entries are matched by bitmap equality rather than position. Every entry
                        // whose bitmap equals the tapped row's bitmap is removed from the shared
                        // list, and its path from filePaths, so the two stay aligned.
                        if (propImagesBitmap.get(i).getImageBitmap().equals(bitmap)) {
                            propImagesBitmap.remove(i);
                            filePaths.remove(i);
                        }
                    }
                    // A full refresh is used because the number of removed rows is not tracked.
                    PropertyImageAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bitmapList.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id.
            return position;
        }

        /**
         * Holds the thumbnail and the remove icon for one image row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView property_img, property_remove;

            public ViewHolder(View view) {
                super(view);
                property_img = view.findViewById(R.id.property_img);
                property_remove = view.findViewById(R.id.prop_img_remove);
            }
        }
    }

    // Adding parameters to server //
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        boolean flag;
        String massage;
        /**
         * Set from the entity's content length just before sending; the progress listener divides
         * by it.
         */
        long totalSize;
        /**
         * Stays null when there are no images, since the request is skipped and this value is
         * returned as it is.
         */
        String responseString = null;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress dialog is up while
            // the upload is sent.
            hud.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // With an empty image list nothing is sent and null is returned; parsing null in
            // onPostExecute throws, and the catch there only prints it. Validation already
            // requires at least one image.
            if (propImagesBitmap.size() != 0) {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URLConstants.addproperty_working);

                try {
                    AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {
                            // Converts bytes written into a percentage: 50,000 of 200,000 bytes
                            // gives 25.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });

                    for (int i = 0; i < propImagesBitmap.size(); i++) {
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        // Each bitmap is re-encoded as JPEG at quality 40, so the upload sends
                        // these bytes and not the original file.
                        propImagesBitmap.get(i).getImageBitmap().compress(Bitmap.CompressFormat.JPEG, 40, bytearrayoutputstream);
                        byte[] byteArray = bytearrayoutputstream.toByteArray();
                        // The part's file name comes from filePaths at the same index, which is
                        // why the two lists must stay aligned.
                        entity.addPart("proImage[]", new ByteArrayBody(byteArray, "image/jpeg", URLConstants.getFileName(getActivity(), Uri.parse(filePaths.get(i)))));
                    }

                    // Text parts follow the images; every field is trimmed except the session id,
                    // the two selected types, propStatus and areavalue.
                    entity.addPart("userid", new StringBody(sessionManager.getUserDetails().get("id")));
                    entity.addPart("transtyp", new StringBody(selected_transType));
                    entity.addPart("proptyp", new StringBody(selected_propType));
                    entity.addPart("propN", new StringBody(propertyName.getText().toString().trim()));
                    entity.addPart("propS", new StringBody(propStatus));
                    entity.addPart("add", new StringBody(address.getText().toString().trim()));
                    entity.addPart("pin", new StringBody(pincode.getText().toString().trim()));
                    entity.addPart("dist", new StringBody(district.getText().toString().trim()));
                    entity.addPart("state", new StringBody(state.getText().toString().trim()));
                    entity.addPart("desc", new StringBody(description.getText().toString().trim()));
                    entity.addPart("nob", new StringBody(noOfBedRooms.getText().toString().trim()));
                    entity.addPart("price", new StringBody(price_addproperty.getText().toString().trim()));
                    // Empty until the area spinner has reported a selection.
                    entity.addPart("areavalue", new StringBody(areaTypeString));
                    entity.addPart("cptarea", new StringBody(area1.getText().toString().trim()));

                    System.out.println("add frag params : " + entity);
                    // Measured after every part is added and before sending, so the progress
                    // callbacks divide by the full body size.
                    totalSize = entity.getContentLength();
                    httppost.setEntity(entity);

                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    // Only a 200 reply reads the body; any other code becomes a plain message that
                    // the later JSON parse rejects.
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        // Server response
                        responseString = EntityUtils.toString(r_entity);
                        System.out.println(responseString);

                    } else {
                        responseString = "Error occurred! Http Status Code: "
                                + statusCode;
                    }

                } catch (IOException e) {
                    // A network failure returns the exception text, which is not JSON either, so
                    // onPostExecute shows nothing.
                    responseString = e.toString();
                }
                // Closes the client's connections after either outcome of the request.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and expects JSON with status and message keys; anything else
            // is caught and printed.
            super.onPostExecute(result);
            hud.dismiss();

            try {
                //getting the whole json object from the response
                JSONObject obj = new JSONObject(result);
                // On success the text fields are blanked and both type lists get new adapters
                // built from the stored lists, which drops the highlighted choices.
                if (obj.getString("status").equalsIgnoreCase("success")) {
                    propertyName.setText("");
                    propertyName.setText("");
                    address.setText("");
                    state.setText("");
                    district.setText("");
                    pincode.setText("");
                    description.setText("");
                    area1.setText("");
                    propertyTypeRecycler_adapter = new PropertyTypeRecycler_Adapter(getActivity(), propTypeList);
                    propertyTypeRecycler_adapter.setOnItemClickListener(AddFragment.this);
                    propertyTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    propertyTypeRecyclerView.setAdapter(propertyTypeRecycler_adapter);

                    transactionTypeRecycler_adapter = new TransactionTypeRecycler_Adapter(getActivity(), transTypeList);
                    transactionTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    transactionTypeRecyclerView.setAdapter(transactionTypeRecycler_adapter);

                    // Detaching the adapter empties the visible image row.
                    prop_img_recyclerview.setAdapter(null);
                    filePaths.clear();
                    Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_LONG).show();
                    // Restarts the home screen with a cleared task, so this fragment's activity
                    // leaves the back stack.
                    startActivity(new Intent(getActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                } else {
                    // On any other status, the server's message is shown in a snackbar and the
                    // form keeps its values.
                    CommonMethod.simpleSnackBar(getActivity(), obj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
