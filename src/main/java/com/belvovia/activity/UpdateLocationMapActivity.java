/*
 * Lets the user set a position on a Baidu map and submit it together with a photo. Coordinates
 * passed as extras are reverse geocoded, the location client also takes one fix, and map taps pick
 * a new point; each of these overwrites lat and longt, and a reverse-geocode result moves the map
 * and shows the address. The submit button opens a dialog where a camera photo is downsampled,
 * written to a fixed file and uploaded in the background, and the returned url is kept. Commit
 * sends longt, lat, id and url through the DAO, and the matching response finishes with result
 * 1000. Leaving is blocked for about five seconds, and map and location teardown runs once from
 * onPause or onDestroy.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerServeOrganizeListDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    MapView mapView;
    BaiduMap baiduMap;
    private TextView locationT;
    private LocationClient mLocClient;
    private Dialog log;
    private View bview;
    private ManagerServeOrganizeListDAO mServeOrganizeListDao;
    /**
     * lat and longt are kept as decimal strings and are written by the location fix, map taps and
     * reverse-geocode results, so whichever of these arrives last decides what commit sends.
     */
    private String longt, lat,url,id;
    private ImageView img;
    private boolean isback;
    ArrayList<Photo> photo_list = new ArrayList<Photo>();
    /**
     * Set from the incoming extras; when true, the first reverse-geocode result also places a
     * marker.
     */
    private boolean isUpDataLocation=true;
    private Uri imageUri;
    /**
     * Request codes matched in onActivityResult to tell a picked image from a camera photo.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    GeoCoder geocoder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_location);
        mapView = (MapView) findViewById(R.id.map);
        locationT = (TextView) findViewById(R.id.location);
        url = getIntent().getStringExtra("url");

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isback){
                    Util.showToastView(UpdateLocationMapActivity.this,"操作过快，请稍候");
                }else {
                    finish();
                }
            }
        });
        // Starts the one-second tick that eventually lets back and imgBack close the page.
        handler.sendEmptyMessageDelayed(33,1000);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatadiog();
            }
        });
        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(this);
        if (mServeOrganizeListDao==null){
            mServeOrganizeListDao = new ManagerServeOrganizeListDAO(this);
            mServeOrganizeListDao.addResponseListener(this);
        }

        baiduMap = mapView.getMap();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu coordinates so fixes match the map, and setIsNeedAddress fills
        // getAddrStr for the address text.
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        baiduMap.setMyLocationEnabled(true);
        Intent intent =getIntent();
        lat =intent.getStringExtra("lat");
        longt = intent.getStringExtra("longt");
        id =intent.getStringExtra("id");
        // The "lat" and "longt" extras must be present, even if empty, because equals is called on
        // them; non-empty values must parse as doubles.
        if(!lat.equals("")&&!longt.equals("")){
            isUpDataLocation=true;
            mLocClient.restart();
            geocoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(Double.parseDouble(lat),Double.parseDouble(longt))));
        }else {
            isUpDataLocation=false;
            mLocClient.restart();
        }
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击地图时回调
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                // Clearing removes the marker, which is redrawn from options when the
                // reverse-geocode result for the tapped point arrives.
                baiduMap.clear();
                lat =latitude+"";
                longt = longitude+"";
                MyLocationData locData = new MyLocationData.Builder()
                        .latitude(latLng.latitude).longitude(latLng.longitude)
                        .build();
                baiduMap.setMyLocationData(locData);
                //获取点击的地址
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                geocoder.reverseGeoCode(reverseGeoCodeOption);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                //点击地图中POI标注时回调
            }
        });
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }
    /**
     * Marker overlays, kept across results; at most one is ever added, so every later result
     * redraws that same first marker rather than one at the new point.
     */
    List<OverlayOptions> options = new ArrayList<OverlayOptions>();
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        LatLng currentLatLng = reverseGeoCodeResult.getLocation();
        // A null location leaves lat and longt unchanged and the map where it was.
        if (currentLatLng == null) {
            Util.showToastView(UpdateLocationMapActivity.this,"数据错误，请返回重试");
            return;
        }
        lat =currentLatLng.latitude+"";
        longt =currentLatLng.longitude+"";
        // Only the first result creates the marker, placed at the coordinates just parsed back
        // from lat and longt, with its bottom centre (anchor 0.5, 1.0) on the point.
        if(isUpDataLocation) {
            if (options.size() == 0) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                OverlayOptions option = new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(lat),Double.parseDouble(longt)))
                        .icon(bitmap).anchor(0.5f, 1.0f).zIndex(1);
                options.add(option);
            }

        }
        if(baiduMap==null)
        {
            Util.showToastView(UpdateLocationMapActivity.this,"地图初始化失败。请重新进入");
            finish();
            return;
        }
        baiduMap.addOverlays(options);
        // Geocode results zoom to 18, one level closer than the 17 used for a location fix.
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(18);
        baiduMap.setMapStatus(zoom);
        MapStatusUpdate newLatLng = MapStatusUpdateFactory.newLatLng(currentLatLng);
        baiduMap.animateMapStatus(newLatLng);
        locationT.setText(reverseGeoCodeResult.getAddress());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the response for the agent brand position url is handled; result code 1000 tells
        // the caller that the position was saved.
        if (url.endsWith("/rs/manager/distributionBusiness/agentBrandPosition.jhtml")) {
            Util.showToastView(UpdateLocationMapActivity.this,"上传位置成功");
            setResult(1000);
            finish();
        }
    }
    class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // A fix replaces any coordinates set from the extras or from a map tap if it arrives
            // after them.
            lat = location.getLatitude() +"";
            longt = location.getLongitude()+"";
            String coutryCode =  location.getCountryCode();
            String city = location.getCity();
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude()).longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(17);
            baiduMap.setMapStatus(zoom);
            MapStatusUpdate newLatLng = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()));
            baiduMap.animateMapStatus(newLatLng);
            locationT.setText(location.getAddrStr());
            // The client is stopped after the first fix, so the map is centred on the device only
            // once per restart.
            mLocClient.stop();
        }
    }
    // Allows leaving the page only after five one-second ticks
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 33 is first handled about one second after onCreate; each tick posts the
            // next until num reaches 5, about five seconds in, when isback turns true and no
            // further message is sent.
            switch (msg.what) {
                case 33:
                    num++;
                    if (num==5){
                        isback=true;
                        break;
                    }
                    handler.sendEmptyMessageDelayed(33,1000);
                    break;
            }
        }
    };
    int num=0;
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the map and location client are released already in onPause; otherwise
        // the map is only paused so it can resume.
        if (isFinishing()) {
            destroy_2();
        } else {
            mapView.onPause();
        }
    }
    private boolean isDestroyed =false;
    private void destroy_2(){
        // onPause and onDestroy can both call this for the same finish, so the flag makes the
        // second call return at once.
        if(isDestroyed){
            return;
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        mLocClient.stop();
        mLocClient=null;
        baiduMap.clear();
        baiduMap=null;
        // Pending ticks are dropped so no message reaches the handler after it is set to null.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        isDestroyed =true;
    }
    @Override
    protected void onDestroy() {
        destroy_2();
        super.onDestroy();
    }
    private void creatadiog() {
        log = new Dialog(this, R.style.NormalDialogStyle);
        bview = LayoutInflater.from(this).inflate(R.layout.setaddress, null);
        log.setContentView(bview);
        TextView commit = (TextView) bview.findViewById(R.id.commit);
        TextView paizhao = (TextView) bview.findViewById(R.id.paizhao);
        TextView photo = (TextView) bview.findViewById(R.id.photo);
        TextView cancle = (TextView) bview.findViewById(R.id.cancle);
        img = (ImageView) bview.findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photo_list.size() > 0) {
                    Intent intent = new Intent(UpdateLocationMapActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo_list", photo_list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera opens only through PermissionsUtils with the camera permission group
                // and the explanatory text.
                PermissionsUtils.request(UpdateLocationMapActivity.this._activity, "该功能需要相机权限和读写权限来拍照或者获取图片", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTake();
                    }
                }, PermissionsUtils.camera);
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showToastView(UpdateLocationMapActivity.this,"当前页面不支持照片上传");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.dismiss();
                // Clearing url makes a later commit ask for a photo again instead of sending the
                // previous one.
                url="";
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url can also come from the "url" extra, so commit works without a new photo when
                // the caller passed one; the dialog closes whether or not a request is sent.
                if (url != null && !url.equals("")) {
                    mServeOrganizeListDao.setaddres(longt,lat,id,url);
                } else {
                    Util.showToastView(UpdateLocationMapActivity.this, "请先上传照片");
                }
                log.dismiss();
            }
        });
        log.show();
    }
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its image straight into the fixed cache file, which onActivityResult
        // reads back from the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Returns the File the camera photo is stored in
     */
    private File getPhotoFile() {
        // The same path is used for the camera output and for the downsampled copy, so each new
        // photo overwrites the last.
        String directoryPath = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(directoryPath, "scwz.jpg");
    }

    protected void uploadImageByUri() {
        if (imageUri != null) {
            // A null bitmap, such as from a file that cannot be opened, stops the upload with a
            // toast before anything is written.
            Bitmap bm = decodeUriAsBitmap(imageUri);
            File file = getPhotoFile();
            if (bm == null) {
                Util.showToastView(this, "图片路径错误，请重新选择");
                return;
            }
            // The downsampled bitmap is written back to the fixed file, replacing a camera photo
            // there, and that file is what gets uploaded.
            BitmapUtils.writeImage(file, bm);
            uploadImage(file.getAbsolutePath());
            if (bm != null && !bm.isRecycled()) {
            }
            System.gc();//通知系统回收
        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void uploadImage(final String path) {
        // The upload task is started on the UI thread; the upload itself runs in doInBackground.
        UpdateLocationMapActivity.this.runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(UpdateLocationMapActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(UpdateLocationMapActivity.this).upload(path, 480, 800, 100);
                        // The task counts as successful only when the upload returns a non-null
                        // url.
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("照片上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        UpdateLocationMapActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        UpdateLocationMapActivity.this.toShowProgressMsg("正在上传照片");
                    }

                    @Override
                    protected void onSuccess() {
                        toShowToast("照片上传成功");
                        img.setImageBitmap(BitmapFactory.decodeFile(path)); //加载显示已拍摄好的图片
                        // The outer url field is set here, because the task's own url field hides
                        // it; photo_list is replaced so the gallery shows just this photo.
                        UpdateLocationMapActivity.this.url = url;
                        photo_list.clear();
                        Photo photo = new Photo();
                        photo.url = url;
                        photo_list.add(photo);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is resolved to a file path and goes through the same decode, rewrite and
        // upload steps as a camera photo.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            String path = CommonUtils.getPath(this, data.getData());
            File file = new File(path);
            imageUri = Uri.fromFile(file);
            uploadImageByUri();

        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();

        }
    }

    @Override
    public void onBackPressed() {
        // Same five-second gate as the imgBack button.
        if(!isback){
            Util.showToastView(this,"操作过快，请稍候");
        }else {
            finish();
        }

    }
}
