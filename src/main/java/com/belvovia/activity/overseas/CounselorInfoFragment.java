/*
 * Shows a counselor's rich-text introduction as a header of an otherwise empty list, using the id
 * passed in the fragment arguments. On first view creation it builds an OverSeasDao, registers for
 * its response and requests the counselor detail. Each response runs setdata, which renders the
 * introduction or swaps in a "no data" header when the text is missing.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.dao.OverSeasDao;
import com.zzhoujay.richtext.RichText;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorInfoFragment extends Fragment implements BusinessResponse {
    private XListView main_list;
    private View rootView;
    private CounselorDeatialActivity activity;
    private String id;
    private OverSeasDao overSeasDao;
    private View headview;
    private TextView info;
    private View emptyView;
    /**
     * True while emptyView, not headview, is the attached header; this is the reverse of the flag
     * in CounselorHouseFragment.
     */
    private boolean isheadview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs first, so onCreate can pass this activity to RichText.initCacheDir.
        activity = (CounselorDeatialActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        RichText.initCacheDir(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup happens only on the first inflation; later calls return the same root with its
        // DAO and headers intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            emptyView = inflater.inflate(R.layout.listivew_nodata_header, null);
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
            if (id != null)
                overSeasDao.getcounselorDetail(id);
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.counselor_info_fragment, null);
            initView(rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        main_list.setPullLoadEnable(false);
        main_list.setPullRefreshEnable(false);
        main_list.setAdapter(null);
        // The introduction header starts attached, which is why isheadview begins false.
        main_list.addHeaderView(headview);
        info = (TextView) headview.findViewById(R.id.info);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setdata();
    }

    private void setdata() {
        // swap between the introduction header and the "no data" header
        if (overSeasDao.overseasUser != null && overSeasDao != null && overSeasDao.overseasUser.introduce != null && !overSeasDao.overseasUser.introduce.equals("null")) {
            if (isheadview) {
                isheadview = false;
                main_list.removeHeaderView(emptyView);
                main_list.addHeaderView(headview);
            }
            // Renders the rich-text introduction into the TextView inside headview, on every
            // response.
            RichText.from(overSeasDao.overseasUser.introduce).bind(activity).into(info);
        } else {
            if (!isheadview) {
                main_list.removeHeaderView(headview);
                // For example, if the introduction reads "null", headview is replaced by emptyView
                // and the flag keeps a later response from adding it again.
                main_list.addHeaderView(emptyView);
                isheadview = true;
            }
        }
    }
}
