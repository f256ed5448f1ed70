/*
 * A dialog anchored at the bottom of the screen that lets the user pick an AbroadLandArea from two
 * list columns. AbroadLandDAO fetches area lists, and adapter1 and adapter2 wrap its
 * abroadLandAreas1 and abroadLandAreas2 lists directly, so a "/rs/abroad/area" response only needs
 * both adapters notified to show the new contents. Tapping a first-column area with selectable 0
 * requests that area's children, while a selectable one stores its areaId and clears both lists.
 * Tapping a second-column area stores its areaId and requests the realty list for it from page 1.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGj extends DialogFragment implements BusinessResponse {
    private XListView xlListView1, xlListView2;

    public CommonAdapter<AbroadLandArea> adapter1, adapter2;

    /**
     * Row of the first column drawn highlighted; row 0 is highlighted when the dialog opens.
     */
    public int selectPosition1 = 0;

    /**
     * -1 means no second-column row is highlighted.
     */
    public int selectPosition2 = -1;
    public int type = 0;
    public int page = 1;
    public String parentId, areaId;
    private Filter filter;
    private AbroadLandDAO abroadLandDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.hotitem,
                container, false);

        // Copies the window's current attributes, then overrides size and gravity so the dialog
        // spans the full width at the bottom; applied to the window further down.
        LayoutParams lp = new LayoutParams();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;

        xlListView1 = (XListView) rootView.findViewById(R.id.area_list_view1);
        xlListView2 = (XListView) rootView.findViewById(R.id.area_list_view2);

        xlListView1.setPullLoadEnable(false);
        xlListView1.setPullRefreshEnable(false);
        xlListView2.setPullLoadEnable(false);
        xlListView2.setPullRefreshEnable(false);

        window.setAttributes(lp);

        // The DAO and its listener are set up once per instance, so running onCreateView again
        // does not register a second time.
        if (abroadLandDAO == null) {
            abroadLandDAO = new AbroadLandDAO(getActivity());
            abroadLandDAO.addResponseListener(this);
        }
        // A null parent id requests the top-level areas.
        abroadLandDAO.getAbroadLandAreaList(null, 0);

        // Must run after the DAO exists, since both adapters wrap its lists.
        initData();

        return rootView;

    }

    private void initData() {
        adapter1 = new CommonAdapter<AbroadLandArea>(getActivity(), abroadLandDAO.abroadLandAreas1, R.layout.abroad_land_area_list_item) {
            @Override
            public void convert(final ViewHolder holder, final AbroadLandArea t) {
                holder.setText(R.id.id_area, t.getAreaName());
                // Each bind compares the row to the selection, so notifyDataSetChanged moves the
                // highlight to the newly tapped row.
                if (selectPosition1 == holder.getPosition()) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPosition1 = holder.getPosition();
                        // Selectable 0 drills down: the area becomes parentId, its children are
                        // requested, and the second-column highlight is reset.
                        if (t.getSelectable() == 0) {
                            parentId = t.getAreaId();
                            abroadLandDAO.getAbroadLandAreaList(t.getAreaId(), 0);
                            selectPosition2 = -1;
                            adapter1.notifyDataSetChanged();
                        } else {
                            // A selectable area ends the choice: its id is stored and both DAO
                            // lists are emptied, and adapter1 then redraws the first column empty.
                            areaId = t.getAreaId();
                            parentId = null;
                            abroadLandDAO.abroadLandAreas1.clear();
                            abroadLandDAO.abroadLandAreas2.clear();
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        adapter2 = new CommonAdapter<AbroadLandArea>(getActivity(), abroadLandDAO.abroadLandAreas2, R.layout.abroad_land_area_list_item) {
            @Override
            public void convert(final ViewHolder holder, final AbroadLandArea t) {
                holder.setText(R.id.id_area, t.getAreaName());
                if (selectPosition2 == holder.getPosition()) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each newly chosen area restarts the realty list from page 1.
                        page = 1;
                        selectPosition2 = holder.getPosition();
                        areaId = t.getAreaId();
                        abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
                    }
                });
            }
        };
        xlListView1.setAdapter(adapter1);

        xlListView2.setAdapter(adapter2);

        // When the dialog first opens, areaId is still null, so this request carries no area.
        abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only area responses redraw the columns; other URLs are ignored here.
        if (url.endsWith("/rs/abroad/area")) {
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }

    }

    public interface OnSelectChangeListener {
        void OnSelect(int selectPosition);
    }
}
