/*
 * Shows a property's photos in a swipeable pager and sends a tap on a page to a gallery, a video
 * player or a VR web view, depending on that photo's type. The factories put the photo list and a
 * parallel list of image URLs into fields. onCreateView restores them from the arguments when
 * needed, creates a RealtyDAO with this fragment as its response listener, and builds the pager
 * through addHeadView and AdvAdapter. A tap on a VR page that has a product code starts a request,
 * and the reply arrives in OnMessageResponse, which offers the returned resources through a toast,
 * a confirm dialog or a picker. The tapped index is kept in postions so that reply can label the
 * launched page with that photo's data.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.OnlineWebviewActivity;
import com.belvovia.activity.SharedWebAdreActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.PagerItem;
import com.belvovia.model.Photo;
import com.belvovia.model.VrBean;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the RealtyDAO created in onCreateView can deliver its replies to
 * OnMessageResponse.
 */
public class NewPagerFragment extends Fragment implements MyViewPager.onSimpleClickListener, BusinessResponse {
	public static final String BUNDLE_TITLE = "title";
	private List<PagerTitle> mItems = new ArrayList<PagerTitle>();
	private ViewPager mPager;
	private View view;

	/**
	 * Image URLs, one per page. Its size sets the page count, and realty_photo is read at the same
	 * index, so realty_photo needs at least as many entries.
	 */
	private List<String> mTitles;
	private String mTitle = "DefaultValue";

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<Photo> realty_photo;
	public RealtyDAO realtyDAO;
	/**
	 * Starts empty rather than null, so the size check in the click handler works when the
	 * two-argument factory is used.
	 */
	private ArrayList<VrBean> vrBeans = new ArrayList<VrBean>();
	/**
	 * Index of the last tapped page. The click handler sets it before it fires the resource
	 * request, and OnMessageResponse later reads it to pick the photo title and image for the
	 * launched page.
	 */
	private int postions;

	/**
	 * Never assigned in this class, so the owner must set it before the first page change reaches
	 * the listener added in onCreateView.
	 */
	public TextView textView;

	public static NewPagerFragment newInstance(ArrayList<Photo> photos, List<String> mTitles) {
		Bundle args = new Bundle();
		NewPagerFragment fragment = new NewPagerFragment();
		// Both lists are also kept in the arguments Bundle so they survive recreation.
		fragment.realty_photo = photos;
		fragment.mTitles = mTitles;
		args.putSerializable("photo_list", photos);
		if (mTitles != null) {
			args.putStringArrayList(BUNDLE_TITLE, new ArrayList<String>(mTitles));
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets the three fields directly and passes an empty arguments Bundle, so onCreateView finds
	 * nothing to restore for this instance.
	 */
	public static NewPagerFragment newInstance(ArrayList<Photo> photos, List<String> mTitles,
			ArrayList<VrBean> vrBeans) {
		Bundle args = new Bundle();
		NewPagerFragment fragment = new NewPagerFragment();
		fragment.realty_photo = photos;
		fragment.mTitles = mTitles;
		fragment.vrBeans = vrBeans;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_head_view, null);
		// Both fields are null when the framework recreates the fragment without a factory call.
		// In that case both lists are read back from what the first factory saved.
		if (realty_photo == null && mTitles == null && getArguments() != null) {
			realty_photo = (ArrayList<Photo>) getArguments().getSerializable("photo_list");
			mTitles = getArguments().getStringArrayList(BUNDLE_TITLE);
		}
		// Created once per instance. Registering this fragment as a listener is what routes the
		// resource reply into OnMessageResponse.
		if (realtyDAO == null) {
			realtyDAO = new RealtyDAO(getActivity());
			realtyDAO.addResponseListener(this);
		}
		addHeadView();
		// Needs mPager, which addHeadView has just assigned. It shows a 1-based page number:
		// selecting index 0 shows "1", and index 2 shows "3".
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				textView.setText(arg0 + 1 + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}

	/**
	 * Must run after view is inflated, because it looks the pager up inside it.
	 */
	private void addHeadView() {
		mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
		AdvAdapter mAdapter = new AdvAdapter();
		mPager.setAdapter(mAdapter);
		// ViewPager keeps this single listener apart from the list that addOnPageChangeListener
		// appends to, so this one and the one added in onCreateView both receive events.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println(arg0 + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
	}

	private PagerItem setPagerItem(String time, String title) {
		PagerItem item = new PagerItem();
		item.content = "";
		item.time = time;
		item.title = title;
		return item;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
			if (realtyDAO.resourses.size() == 0) {
				Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
			} else if (realtyDAO.resourses.size() == 1) {
				final MyDialog mydialog = new MyDialog(getActivity(), "提示", "当前观看链接消耗流量较大，确定继续前往吗");
				mydialog.positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The page address is built from addressToTake, so a missing realty info
						// or an empty base shows a configuration toast instead of launching.
						if (null != realtyDAO && null != realtyDAO.realtyInfo
								&& !TextUtil.isEmpty(realtyDAO.realtyInfo.addressToTake)) {
							String rid = realtyDAO.resourses.get(0).getRid();
							String title = realtyDAO.resourses.get(0).getTitle();
							Intent intent = new Intent(getActivity(), OnlineWebviewActivity.class);
							// The base is concatenated directly, so it must already end where a
							// query parameter can follow. For example, base "B?" and rid "42" give
							// "B?rid=42&phone=…&name=…&avatar=…&source=pkb".
							intent.putExtra("weburl", realtyDAO.realtyInfo.addressToTake + "rid=" + rid + "&phone="
									+ UserDAO.getUser(getActivity()).phone + "&name="
									+ UserDAO.getUser(getActivity()).name + "&avatar="
									+ UserDAO.getUser(getActivity()).logo + "&source=pkb");
							// This single-resource branch titles the page with the realty name,
							// while the multi-resource branch below uses the tapped photo's title.
							intent.putExtra("title", realtyDAO.realtyInfo.name + "-" + title);
							// postions still holds the page tapped before the request, so the
							// shared image and description match that photo.
							intent.putExtra("photo_url", realty_photo.get(postions).url);
							intent.putExtra("webtitle", realty_photo.get(postions).title + "-" + title);
							intent.putExtra("description", realty_photo.get(postions).title + "-" + title + "3D全景在线看房");
							intent.putExtra("isExtUrl", false);
							intent.putExtra("isNeedShare", true);
							startActivity(intent);
							mydialog.dismiss();
						} else {
							Util.showToastView(getActivity(), "配置错误");
						}
					}
				});
				mydialog.negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mydialog.dismiss();
					}
				});
				mydialog.show();
			} else {
				// Titles are listed in resource order, so the index the picker returns is also the
				// index into resourses.
				String[] itemStrings = new String[realtyDAO.resourses.size()];
				for (int i = 0; i < realtyDAO.resourses.size(); i++) {
					itemStrings[i] = realtyDAO.resourses.get(i).getTitle();
				}
				OptionPicker picker = new OptionPicker(getActivity(), itemStrings);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(0);
				picker.setTextSize(12);
				picker.setTitleText("户型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(final int item, String option) {
						final MyDialog dialog = new MyDialog(getActivity(),
								getResources().getString(R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");
						dialog.positive.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (null != realtyDAO && null != realtyDAO.realtyInfo
										&& !TextUtil.isEmpty(realtyDAO.realtyInfo.addressToTake)) {
									// Same guard and URL scheme as the single-resource branch, but
									// this branch opens SharedWebAdreActivity.
									String rid = realtyDAO.resourses.get(item).getRid();
									String title = realtyDAO.resourses.get(item).getTitle();
									Intent intent = new Intent(getActivity(), SharedWebAdreActivity.class);
									intent.putExtra("weburl",
											realtyDAO.realtyInfo.addressToTake + "rid=" + rid + "&phone="
													+ UserDAO.getUser(getActivity()).phone + "&name="
													+ UserDAO.getUser(getActivity()).name + "&avatar="
													+ UserDAO.getUser(getActivity()).logo + "&source=pkb");
									intent.putExtra("title", realty_photo.get(postions).title + "-" + title);
									intent.putExtra("photo_url", realty_photo.get(postions).url);
									intent.putExtra("webtitle", realty_photo.get(postions).title + "-" + title);
									intent.putExtra("description", realty_photo.get(postions).title + "-" + title
											+ "3D全景在线看房");
									intent.putExtra("isExtUrl", false);
									intent.putExtra("isNeedShare", true);
									startActivity(intent);
									dialog.dismiss();
								} else {
									Util.showToastView(getActivity(), "配置错误");
								}
							}
						});
						dialog.negative.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
				picker.show();
			}
		}
	}

	@Override
	public void setOnSimpleClickListenr(int position) {
		System.out.println(position + "");
	}

	/**
	 * Inner class, so it reads the fragment's lists and launches activities through the fragment.
	 */
	public class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null or empty title list gives zero pages, so instantiateItem is never asked for
			// an index.
			if (mTitles == null || mTitles.size() == 0) {
				return 0;
			}
			return mTitles.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the same frame it adds to
			// the container.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Builds each page as a frame holding a full-size centre-cropped image, plus optional
			// 100 by 100 pixel centred overlays.
			FrameLayout v = new FrameLayout(getActivity().getApplicationContext());
			ImageView image = new ImageView(getActivity().getApplicationContext());
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			int m = getResources().getDisplayMetrics().widthPixels;
			fp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			fp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			param.height = ViewGroup.LayoutParams.MATCH_PARENT;
			param.width = ViewGroup.LayoutParams.MATCH_PARENT;
			v.setLayoutParams(fp);
			image.setLayoutParams(param);
			v.addView(image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image comes from mTitles at this index, not from the photo's url field.
			imageLoader.displayImage(mTitles.get(position), image);
			// Adds a play overlay when the photo has a non-empty video URL. This check is separate
			// from the type check below, so both overlays can stack on one page.
			if (!TextUtil.isEmpty(realty_photo.get(position).videoUrl)) {
				ImageView view = new ImageView(getActivity().getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
				params.width = 100;
				params.height = 100;
				view.setLayoutParams(params);
				view.setBackgroundResource(R.mipmap.playimg);
				v.addView(view);
			}
			// Adds a VR overlay for type 2.
			if (realty_photo.get(position).type == 2) {
				ImageView view = new ImageView(getActivity().getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
				params.width = 100;
				params.height = 100;
				view.setLayoutParams(params);
				view.setBackgroundResource(R.mipmap.loupanvr);
				v.addView(view);
			}
			((ViewPager) container).addView(v);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guards against a title list cleared after the page was built. Types other
					// than 0, 1 and 2 fall through and do nothing.
					if (mTitles == null) {
						return;
					}
					// Recorded before any branch, so a resource reply arriving later knows which
					// photo was tapped.
					postions = position;
					// type 0: image gallery, 1: video, 2: VR view
					if (realty_photo.get(position).type == 0) {
						Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("photo_list", realty_photo);
						intent.putExtras(bundle);
						// The static flag is set before the gallery starts so code elsewhere can
						// read it.
						Util.isneedstart = true;
						intent.putExtra("position", position);
						startActivity(intent);
					} else if (realty_photo.get(position).type == 1) {
						Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
						intent.putExtra("url", realty_photo.get(position).videoUrl);
						startActivity(intent);
					} else if (realty_photo.get(position).type == 2) {
						// vrType "0" resolves the VR page from the photo itself or from a server
						// request. Any other vrType uses vrBeans.
						if ("0".equals(realty_photo.get(position).vrType)) {
							// A custom VR photo opens its own vrUrl with sharing enabled.
							if (realty_photo.get(position).iscustom) {
								Intent iintent = new Intent(getActivity(), SharedWebAdreActivity.class);
								iintent.putExtra("weburl", realty_photo.get(position).vrUrl);
								iintent.putExtra("title", realty_photo.get(position).title);
								iintent.putExtra("photo_url", realty_photo.get(position).url);
								iintent.putExtra("webtitle", realty_photo.get(position).title);
								iintent.putExtra("description", realty_photo.get(position).title + "3D全景在线看房");
								iintent.putExtra("isExtUrl", false);
								iintent.putExtra("isNeedShare", true);
								startActivity(iintent);
							} else {
								// An empty or null product code cannot be queried, so the user
								// sees the no-choice toast. Otherwise the request's reply
								// continues in OnMessageResponse.
								if (realty_photo.get(position).productCode != null
										&& !"".equals(realty_photo.get(position).productCode)) {
									realtyDAO.getOnlineShowingsResources(realty_photo.get(position).productCode);
								} else {
									Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// With more than one VR bean the user picks one and confirms, and the
							// chosen bean's rid is passed as the page address.
							if (vrBeans.size() > 1) {
								final String[] itemStrings = new String[vrBeans.size()];
								for (int i = 0; i < vrBeans.size(); i++) {
									itemStrings[i] = vrBeans.get(i).title;
								}
								OptionPicker picker = new OptionPicker(getActivity(), itemStrings);
								picker.setAnimationStyle(R.style.AnimationPicker);
								picker.setSelectedIndex(0);
								picker.setTextSize(12);
								picker.setTitleText("户型选择");
								picker.setTopLineColor(Color.parseColor("#dcdcdc"));
								picker.setCancelTextColor(getResources().getColor(R.color.blue1));
								picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
								picker.setLineColor(getResources().getColor(R.color.select_line_color));
								picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
								picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
									@Override
									public void onOptionPicked(final int item, String option) {
										final MyDialog dialog = new MyDialog(getActivity(), getResources().getString(
												R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");
										dialog.positive.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(getActivity(), SharedWebAdreActivity.class);
												intent.putExtra("weburl", vrBeans.get(item).rid);
												intent.putExtra("title", vrBeans.get(item).title);
												intent.putExtra("photo_url", vrBeans.get(item).url);
												intent.putExtra("webtitle", vrBeans.get(item).title);
												intent.putExtra("description", vrBeans.get(item).title + "3D全景在线看房");
												intent.putExtra("isExtUrl", false);
												intent.putExtra("isNeedShare", true);
												startActivity(intent);
												dialog.dismiss();
											}
										});
										dialog.negative.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.show();
									}
								});
								picker.show();
							} else {
								// With zero or one bean, the photo's own vrUrl is opened, so a
								// single bean's rid is not used.
								Intent iintent = new Intent(getActivity(), SharedWebAdreActivity.class);
								iintent.putExtra("weburl", realty_photo.get(position).vrUrl);
								iintent.putExtra("title", realty_photo.get(position).title);
								iintent.putExtra("photo_url", realty_photo.get(position).url);
								iintent.putExtra("webtitle", realty_photo.get(position).title);
								iintent.putExtra("description", realty_photo.get(position).title + "3D全景在线看房");
								iintent.putExtra("isExtUrl", false);
								iintent.putExtra("isNeedShare", true);
								startActivity(iintent);
							}
						}
					}
				}
			});
			// The frame itself is the page key that isViewFromObject and destroyItem expect.
			return v;
		}

	}
}
