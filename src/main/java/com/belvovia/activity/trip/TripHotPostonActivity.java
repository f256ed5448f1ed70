/*
 * Shows destination cities in a grid with a search box, and opens a city's page on tap. onCreate
 * registers with a TripDao and requests destinations with an empty keyword; the keyboard's search
 * action hides the keyboard and requests again with the typed text. Every reply, whatever its URL,
 * rebuilds the grid adapter over tripDao.hotpostion and shows the no-data view when that list is
 * empty.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.TripCityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TripHotPostonActivity extends BaseActivity implements BusinessResponse {
    private GridView grid_photo;
    private ImageView top_view_back;
    private TextView top_view_text;
    private View nodata;
    private TripDao tripDao;
    private EditText search_input;
    private CommonAdapter mAdapter = null;
    /**
     * Shared by all grid cells and overwritten each time a cell is bound; each cell's listener is
     * tied to its own ImageView.
     */
    private ViewTreeObserver viewTreeObserver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_hot_postion_activity);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        initView();
        // An empty keyword requests the unfiltered destination list.
        tripDao.gethotpostion("");
    }

    private void initView() {
        nodata = findViewById(R.id.nodata);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                TripHotPostonActivity.this.finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("热门目的地");
        grid_photo = (GridView) findViewById(R.id.grid_photo);
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        try {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            // Input that is only whitespace is cleared, so the request below sends
                            // an empty keyword.
                            if (search_input.getText().toString().trim().length() < 1) {
                                search_input.setText("");
                            }
                            // Results arrive through OnMessageResponse, which rebuilds the grid.
                            tripDao.gethotpostion(search_input.getText().toString());

                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    default:
                        return false;
                }
            }
        });
    }

    @Override

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Called for every reply from this TripDao, without checking the URL.
        setdata();
    }

    private void setdata() {
        if (tripDao.hotpostion.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // A new adapter is made on each reply and replaces the previous one in the grid.
        mAdapter = new CommonAdapter<TripCityInfo>(this, tripDao.hotpostion, R.layout.trip_new_hot_postion) {
            @Override
            public void convert(ViewHolder holder, final TripCityInfo hotPostionInfo) {
                String str = hotPostionInfo.name;
                // A name like "A-B" is shown on two lines, "A" above "B"; a name with no '-' is
                // shown whole.
                final String[] txt = str.split("-");
                if (txt.length > 1) {
                    holder.setText(R.id.text, txt[0] + "\n" + txt[1]);
                } else {
                    holder.setText(R.id.text, hotPostionInfo.name);
                }

                final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);

                // Each cell's listener removes itself after the first layout and sets the image
                // height to 1.5 times its width; a width of 200 px gives 300 px.
                viewTreeObserver = imageView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = imageView.getWidth() * 15 / 10;
                        imageView.setLayoutParams(lp);
                    }
                });

                ImageLoader.getInstance().displayImage(hotPostionInfo.imageScale3, imageView, ZalteZaApp.options_head1);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent it = new Intent(TripHotPostonActivity.this, TripCtiyMainActivity.class);
                        it.putExtra("sojournCityId", hotPostionInfo.id);
                        // Passes the part of the name before the first '-', which
                        // TripCtiyMainActivity shows until its own city info loads.
                        if (txt.length > 0) {
                            it.putExtra("name", txt[0]);
                        } else {
                            it.putExtra("name", hotPostionInfo.name);
                        }

                        startActivity(it);
                    }
                });
            }
        };
        grid_photo.setAdapter(mAdapter);
    }
}
