/*
 * Builds a user account hub screen: it wires click listeners on an inflated layout, loads the
 * user's photo and a horizontal list of suggested listings over OkHttp, and on every resume asks
 * its DAOs for balance, trust, house and collection figures. DAO results come back through
 * ZhiYOnMessageResponse, which branches on the ending of the request URL to fill text views or,
 * for the login check, to open the screen chosen earlier. Each tappable entry first stores a code
 * in clickItem and then calls checklogin, so navigation happens only when the check's response
 * arrives. A photo picked from the album or camera is cropped to a circle, shown and posted to the
 * server.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.utils.ImageTools;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.Util.SaveImgUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HouserAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.MyMonneyBakDao;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.AccountInfoBean;
import com.veltetia.modle.CollectionBean;
import com.veltetia.modle.HouseKeepBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click listener for every registered view and the DAO response callback, so
 * all DAO replies and most taps are handled by the two dispatch methods below.
 */
@Deprecated
public  class HousekeeperActivity extends BaseActivity implements OnClickListener, VelteTiaBusinessResponse {
	private ImageView id_icon;
	private LinearLayout id_msg_imageView;
	private TextView id_name;
	private LinearLayout layout_collection;
	private RecyclerView id_recyclerview_like;
	private HouserAdapter mAdapter;
	/**
	 * Filled by setData with seven drawable resource IDs in a fixed order.
	 */
	private List<Integer> mDates;
	private HouseTrustDao houseTrustDao;
	private TextView myhouse, mytrust, mycollection;
	private boolean isfragment = true;
	private LinearLayout layout_mymonney, layout_mytrust, layout_myhouse;
	private UserDao userDao;
	private MyMonneyBakDao monneydao;
	private TextView monney_show;
	private AccountInfoBean accountInfoBean;
	private LinearLayout myorder, myHetong;
	private LinearLayout myyuyue;
	private LinearLayout key;
	private RelativeLayout layout_housekeeper;
	private RelativeLayout layout_account;
	private String cityid;
	private HouseKeepBean houseKeepBean;
	/**
	 * Starts true and is cleared just before the first photo request in onCreate.
	 */
	private boolean isimg = true;
	private String savename;
	private View headview;
	/**
	 * preferences holds the stored display name under "name"; user holds the "islogin" flag that
	 * the logout dialog clears.
	 */
	private SharedPreferences preferences, user;
	private UserDao userdao;
	private YouLikeAdapter mAdapterlike;
	private Gson gson = new Gson();
	private SharedPreferences sp;
	/**
	 * Created only when the login check answers for clickItem 0, and then replaced each time that
	 * happens.
	 */
	private Dialog imgdialong;
	/**
	 * When non-null, initData shows this bitmap instead of the default icon.
	 */
	private Bitmap imageFromSDCard = null;
	/**
	 * Records which entry was tapped, from 0 to 9, until the login check response reads it and
	 * picks the screen to open.
	 */
	private int clickItem = 0;
	private boolean login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared activity list held by Util.
		Util.activities.add(this);
		sp = getSharedPreferences("CityId", Context.MODE_PRIVATE);
		// An empty string is used when no city was stored, and that value is sent as the id
		// parameter of the suggestion request.
		cityid = sp.getString("cityid", "");
		// The inflated root is kept in headview because every later findViewById goes through it.
		headview = View.inflate(HousekeeperActivity.this, R.layout.housekeeperfragment, null);
		setContentView(headview);
		userDao = new UserDao(this);
		// Registering the listener is what routes checklogin and login responses into
		// ZhiYOnMessageResponse.
		userDao.addResponseListener(this);


		headview.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		key = (LinearLayout) headview.findViewById(R.id.key);// 我的钥匙
		key.setOnClickListener(this);
		mycollection = (TextView) headview.findViewById(R.id.mycollection);
		mytrust = (TextView) headview.findViewById(R.id.mytrust);
		myhouse = (TextView) headview.findViewById(R.id.myhouse);

		layout_mymonney = (LinearLayout) headview.findViewById(R.id.layout_mymonney);// 我的钱包
		layout_mymonney.setOnClickListener(this);
		layout_mytrust = (LinearLayout) headview.findViewById(R.id.layout_mytrust);// 我的托管
		layout_mytrust.setOnClickListener(this);
		layout_myhouse = (LinearLayout) headview.findViewById(R.id.layout_myhouse);// 关注的房源
		layout_myhouse.setOnClickListener(this);
		// The DAOs are created here because onResume, which runs after onCreate, calls them
		// directly.
		if (monneydao == null) {
			monneydao = new MyMonneyBakDao(this);
			monneydao.addResponseListener(this);
		}
		monney_show = (TextView) headview.findViewById(R.id.monney_show);
		if (houseTrustDao == null) {
			houseTrustDao = new HouseTrustDao(this);
			houseTrustDao.addResponseListener(this);
		}
		myHetong = (LinearLayout) headview.findViewById(R.id.myHetong);
		myHetong.setOnClickListener(this);
		myyuyue = (LinearLayout) headview.findViewById(R.id.myyuyue);
		myyuyue.setOnClickListener(this);
		myorder = (LinearLayout) headview.findViewById(R.id.myorder);
		myorder.setOnClickListener(this);

		preferences = getSharedPreferences("veltetia", Context.MODE_PRIVATE);
		String phone = preferences.getString("name", "用户名");
		// Both reads use the same key, so savename ends up as the stored name or, when none is
		// stored, the placeholder default.
		savename = preferences.getString("name", phone);
		user = getSharedPreferences("user", MODE_PRIVATE);

		// initData must run first: it binds id_icon, id_name and the RecyclerView that getUserImg,
		// the name text, setData and the suggestion adapter all use.
		initData();
		if (isimg == true) {
			isimg = false;
			getUserImg();
		}
		id_name.setText(savename);
		setData();
		getYouLike();
	}

	/**
	 * Requests ten suggested listings for the stored city with an empty rent type and a 2000 ms
	 * connect timeout; the raw body goes to initJson and any error message to baseDao.onError.
	 */
	private void getYouLike() {
		OkHttpUtils
				.get()
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/guessLike")
				.addParams("pageSize", "10")
				.addParams("rentType", "")
				.addParams("id", cityid)
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String str, int id) {
						initJson(str);
					}

					@Override
					public void onError(Call arg0, Exception exception, int i) {
						HousekeeperActivity.this.baseDao.onError(exception.getMessage());
					}
				});

	}

	/**
	 * Parses the whole body with Gson and builds a new adapter on each call, so a second response
	 * replaces the list rather than appending to it.
	 */
	public void initJson(String str) {
		//  处理获取的JSON,实例化HouseKeepBean
		houseKeepBean = gson.fromJson(str, new TypeToken<HouseKeepBean>() {
		}.getType());

		mAdapterlike = new YouLikeAdapter(HousekeeperActivity.this, houseKeepBean.data, id_recyclerview_like);
		id_recyclerview_like.setAdapter(mAdapterlike);
		mAdapterlike.notifyDataSetChanged();
		mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {
			// Kept on the listener object, so if the bean or its data is null the value from the
			// previous click is reused.
			String rentType;

			@Override
			public void onItemClick(View view, int position) {
				//点击cell时，根据租赁方式跳到不同的activity
				if (houseKeepBean != null && houseKeepBean.data != null) {
					rentType = houseKeepBean.data.get(position).rentType;
				}
				// The three rent-type strings pick the detail screen; any other value opens
				// nothing. For example, a tap on position 3 whose rentType equals the second
				// string opens HouseRoomDetailActivity with that item's id and the rent type as
				// extras.
				if ("整租".equals(rentType)) {
					Intent intent = new Intent(HousekeeperActivity.this, HouseDetailActivity.class);
					intent.putExtra("id", houseKeepBean.data.get(position).id);
					intent.putExtra("rentType", rentType);
					startActivity(intent);
				} else if ("合租".equals(rentType)) {
					Intent intent = new Intent(HousekeeperActivity.this, HouseRoomDetailActivity.class);
					intent.putExtra("id", houseKeepBean.data.get(position).id);
					intent.putExtra("rentType", rentType);
					startActivity(intent);
				} else if ("日租".equals(rentType)) {
					Intent intent = new Intent(HousekeeperActivity.this, HouseDetailDayActivity.class);
					intent.putExtra("id", houseKeepBean.data.get(position).id);
					intent.putExtra("rentType", rentType);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Fetches the stored photo URL with the auth token as header; the URL is read from the "data"
	 * field and handed to MyUtils.setImag for id_icon.
	 */
	public void getUserImg() {
		OkHttpUtils
				.get()
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/getPhoto")
				.addHeader("authorization", HttpUtils.getToken(this))
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String str, int id) {
						try {
							JSONObject jsonObject = new JSONObject(str);
							String url = jsonObject.optString("data");
							// optString gives an empty string when "data" is absent, so the empty
							// check skips the image load in that case.
							if (url != null && !"".equals(url)) {
								MyUtils.setImag(HousekeeperActivity.this, url, id_icon);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call arg0, Exception arg1, int i) {
						HousekeeperActivity.this.baseDao.onError(arg1.getMessage());
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Sets a horizontal layout manager on the suggestion list so the adapter attached later in
	 * initJson lays out side by side.
	 */
	private void setData() {
		mDates = new ArrayList<Integer>();
		mDates.add(R.drawable.appointment);
		mDates.add(R.drawable.paid);
		mDates.add(R.drawable.evaluate);
		mDates.add(R.drawable.order);
		mDates.add(R.drawable.contract);
		mDates.add(R.drawable.guide);
		mDates.add(R.drawable.mykey);
		LinearLayoutManager manager = new LinearLayoutManager(HousekeeperActivity.this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		id_recyclerview_like.setLayoutManager(manager);
	}


	/**
	 * Shows the default icon unless a bitmap is already held, then registers this activity as
	 * click listener on the icon, collection and message views.
	 */
	private void initData() {
		id_recyclerview_like = (RecyclerView) headview.findViewById(R.id.id_recyclerview_like);
		id_icon = (ImageView) headview.findViewById(R.id.id_icon);
		if (imageFromSDCard != null) {
			id_icon.setImageBitmap(imageFromSDCard);
		} else {
			id_icon.setImageResource(R.drawable.icon);
		}
		id_icon.setOnClickListener(this);
		layout_collection = (LinearLayout) headview.findViewById(R.id.layout_collection);
		id_name = (TextView) headview.findViewById(R.id.id_name);
		id_msg_imageView = (LinearLayout) headview.findViewById(R.id.lay_mymessage);
		layout_collection.setOnClickListener(this);
		id_msg_imageView.setOnClickListener(this);
	}

	/**
	 * Each entry case only sets clickItem and starts the login check; the screen opens later in
	 * ZhiYOnMessageResponse. For example, tapping layout_mymonney stores 5, and when the
	 * checkLogion reply arrives case 5 opens AccountActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_collection:
				clickItem = 6;
				userDao.checklogin();
				break;
			case R.id.id_icon:
				clickItem = 0;
				userDao.checklogin();
				break;
			case R.id.lay_mymessage:
				clickItem = 9;
				userDao.checklogin();
				break;
			case R.id.layout_mymonney:
				clickItem = 5;
				userDao.checklogin();
				break;
			case R.id.layout_mytrust:
				clickItem = 7;
				userDao.checklogin();
				break;
			case R.id.layout_myhouse:
				clickItem = 8;
				userDao.checklogin();
				break;
			case R.id.myorder:
				clickItem = 1;
				userDao.checklogin();
				break;
			case R.id.myHetong:
				clickItem = 2;
				userDao.checklogin();
				break;
			case R.id.myyuyue:
				clickItem = 3;
				userDao.checklogin();
				break;
			case R.id.key:
				clickItem = 4;
				userDao.checklogin();
				break;
			case R.id.id_name:
				// Builds a centered confirm dialog whose confirm button writes islogin false with
				// a synchronous commit and whose other button only dismisses it.
				final Dialog logoutDialog = new Dialog(this, R.style.Dialog);
				View view = View.inflate(this, R.layout.my_dilong, null);
				//初始化控件
				TextView text_forgive_psw = (TextView) view.findViewById(R.id.text_forgive_psw);
				TextView text_number_shenshu = (TextView) view.findViewById(R.id.text_number_shenshu);
				TextView text_canlce = (TextView) view.findViewById(R.id.text_canlce);
				text_canlce.setText("退出登录");
				text_forgive_psw.setText("取消");
				text_number_shenshu.setText("确定");
				text_number_shenshu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						user.edit().putBoolean("islogin", false).commit();
						logoutDialog.dismiss();
					}
				});
				text_forgive_psw.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.dismiss();
					}
				});
				logoutDialog.setContentView(view);
				logoutDialog.getWindow().setGravity(Gravity.CENTER);
				logoutDialog.show();
				break;
			// These three cases act on imgdialong, the photo chooser: album, camera or plain
			// dismiss.
			case R.id.text_number_shenshu://从相册
				getImageFromAlbum();
				imgdialong.dismiss();
				break;
			case R.id.text_forgive_psw://拍照
				getImageFromCamera();
				imgdialong.dismiss();
				break;
			case R.id.text_canlce:
				imgdialong.dismiss();
				break;
		}

	}


	/**
	 * Request code 100 is what onActivityResult matches to treat the result as an album pick.
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, 100);
	}

	/**
	 * 拍照获取
	 */
	protected void getImageFromCamera() {
		// The camera is started only when external storage reports mounted, with request code 101;
		// otherwise a long toast is shown.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(getImageByCamera, 101);
		} else {
			Toast.makeText(HousekeeperActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Any result with null data is ignored. Album path: load the full bitmap, scale each side to
	 * one fifth, crop to a circle, show it, save it as "myimg" and post it as multipart field
	 * "item". For example, a 2000x1500 photo becomes 400x300, then a 300x300 circle. The upload
	 * response is not used; errors go to baseDao.onError.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 100) {  //相册
				//取得返回的Uri,基本上选择照片的时候返回的是以Uri为格式的字符串
				Uri uri = data.getData();
				if (uri != null) {
					Bitmap photo = null;
					try {
						//开始读取数据
						photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);//显得到bitmap图片
						if (photo != null) {
							Bitmap bitmap1 = ImageTools.zoomBitmap(photo, photo.getWidth() / 5, photo.getHeight() / 5);
							Bitmap bitmap = transform(bitmap1);//显得到bitmap图片
							id_icon.setImageBitmap(bitmap);
							File file = SaveImgUtils.saveImage(bitmap, "myimg");//本地的file
							OkHttpUtils.post()
									.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/updataPhoto")
									.addHeader("authorization", HttpUtils.getToken(this))
									.addFile("item", "myimg", file)
									.build()
									.execute(new StringCallback() {
										@Override
										public void onResponse(String str, int id) {
											System.out.println("");
										}

										@Override
										public void onError(Call arg0, Exception exception, int i) {
											HousekeeperActivity.this.baseDao.onError(exception.getMessage());
										}
									});
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 101) {//拍照
				// The camera branch reads the bitmap from the "data" extra only when the result
				// carries no URI; a result with a URI shows the memory card toast instead.
				if (data.getData() == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						try {
							Bitmap bitmap = (Bitmap) bundle.get("data");
							if (bitmap != null) {
								ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
								// transform recycles its argument, so the bitmap read from the
								// extra must not be used after this call.
								Bitmap bitmap2 = transform(bitmap);//显得到bitmap图片
								id_icon.setImageBitmap(bitmap2);
								File file = SaveImgUtils.saveImage(bitmap2, "myimg");//本地的file
								OkHttpUtils.post()
										.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/updataPhoto")
										.addHeader("authorization", HttpUtils.getToken(this))
										.addFile("item", "myimg", file)
										.build()
										.execute(new StringCallback() {
											@Override
											public void onResponse(String str, int id) {
												System.out.println("");
											}

											@Override
											public void onError(Call arg0, Exception exception, int i) {
												HousekeeperActivity.this.baseDao.onError(exception.getMessage());
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				} else {
					Toast.makeText(HousekeeperActivity.this, "请插入内存卡", Toast.LENGTH_LONG).show();
				}
			}
		}


	}

	/**
	 * 从图片中间截取正方形，画成圆形头像，并回收原图
	 */
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-x, -y);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawOval(new RectF(0f, 0f, size, size), paint);
		source.recycle();
		return bitmap;
	}

	/**
	 * Opens the connection and decodes the stream synchronously on the calling thread; any
	 * exception is printed and null is returned.
	 */
	public Bitmap getBitmap(String pictureUrl) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(pictureUrl);
			URLConnection conn = url.openConnection();
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			int length = httpConn.getContentLength();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, length);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Runs on every return to this screen, for example after leaving CollectionActivity, so the
	 * balance, first page of ten trusts and houses, and collection count are requested again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		monneydao.getdata(HttpUtils.getToken(this));
		// 我的托管的列表
		houseTrustDao.getMytrust(1, 10);
		houseTrustDao.getMyhose(1, 10);
		houseTrustDao.getMyCollection();// 我的收藏
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (url.endsWith("/api/AptTradingApi")) {
			accountInfoBean = gson.fromJson(jo.toString(), new TypeToken<AccountInfoBean>() {
			}.getType());
			// Shows the parsed balance followed by the currency character.
			monney_show.setText(accountInfoBean.aptUserBalance.balance + "元");

		} else if (url.endsWith("/api/user/myCommissioned")) {
			// Uses the count the DAO stored on its own bean after parsing, rather than parsing jo
			// here.
			mytrust.setText(houseTrustDao.mytrustBean.data.size);
		} else if (url.endsWith("/api/user/myApartment")) {
			myhouse.setText(houseTrustDao.myhouse.data.size);
		} else if (url.endsWith("/api/user/myCollection")) {
			// Collections are parsed here from jo, unlike trusts and houses which are read from
			// the DAO's fields.
			CollectionBean collectionBean = gson.fromJson(jo.toString(), new TypeToken<CollectionBean>() {
			}.getType());
			mycollection.setText(collectionBean.size);
		} else if (url.endsWith("/api/user/checkLogion")) {
			// Reached only after the login check answers, so every screen below opens only for a
			// session the check accepted.
			switch (clickItem) {
				case 1:// 我的订单
					startActivity(new Intent(HousekeeperActivity.this, MyOrderActivity.class));
					break;
				case 2://  合同
					startActivity(new Intent(HousekeeperActivity.this, MyContractActivity.class));
					break;
				case 3://  预约
					startActivity(new Intent(HousekeeperActivity.this, AppointmentActivity.class));
					break;
				case 4://  钥匙
					startActivity(new Intent(HousekeeperActivity.this, MyKeyActivity.class));
					break;
				case 5://  钱包
					startActivity(new Intent(HousekeeperActivity.this, AccountActivity.class));
					break;
				case 6://  收藏
					startActivity(new Intent(HousekeeperActivity.this, CollectionActivity.class));
					break;
				case 7://  托管
					startActivity(new Intent(HousekeeperActivity.this, MyTrustActivity.class));
					break;
				case 8://  关注
					startActivity(new Intent(HousekeeperActivity.this, MyHouseActivity.class));
					break;
				case 9://  我的消息
					startActivity(new Intent(HousekeeperActivity.this, MyMessageActivity.class));
					break;
				case 0: // 头像
					// Builds a bottom-aligned chooser whose take, gallery and cancel views call
					// the same camera, album and dismiss steps as the chooser cases in onClick.
					imgdialong = new Dialog(this, R.style.dialog_bottom);
					View view = View.inflate(this, R.layout.dialog_choose_photo, null);
					imgdialong.setContentView(view);
					imgdialong.getWindow().setGravity(Gravity.BOTTOM);
					View take = view.findViewById(R.id.dialog_choose_photo_take);
					take.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getImageFromCamera();
							imgdialong.dismiss();
						}
					});
					View gallery = view.findViewById(R.id.dialog_choose_photo_gallery);
					gallery.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getImageFromAlbum();
							imgdialong.dismiss();
						}
					});
					View cancel = view.findViewById(R.id.dialog_choose_photo_cancel);
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imgdialong.dismiss();
						}
					});
					imgdialong.show();
					break;
				default:
					break;
			}

		} else if (url.endsWith("/api/telsaVanApi/login")) {
			monneydao.getdata(HttpUtils.getToken(this));
			houseTrustDao.getMytrust(1, 10);
			houseTrustDao.getMyhose(1, 10);
			houseTrustDao.getMyCollection();
			getUserImg();
			preferences = getSharedPreferences("veltetia", Context.MODE_PRIVATE);
			String phone = preferences.getString("name", "用户名");
			savename = preferences.getString("name", phone);
			id_name.setText(savename);
		}
	}

}
