/*
 * Shows the contract name, validity and first-party contact details on the first pager page, and
 * moves the user on to the second page. The host must be ManagerGetContentInfoActivity: onAttach
 * keeps it, and onCreateView pulls the parsed bean from it. That bean is already set, because the
 * activity adds this fragment only after parsing the contract reply.
 */
package com.telsavan.manager.activity.distributionContent;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.databinding.JcompanyinfofragmentBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class JcompanyInfoFragment extends Fragment implements BusinessResponse{
    private View view;
    JcompanyinfofragmentBinding binding;
    private ManagerGetContentInfoActivity activity;
    private InfoFragMentBean bean;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (ManagerGetContentInfoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built once and kept in view. When the pager recreates this fragment's view,
        // the same inflated and filled tree is returned instead of being inflated again.
        if (view == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.jcompanyinfofragment, container, false); //在binding获取view
            view = binding.getRoot();
            bean = activity.getBean();
            binding.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves to the edit page in every case. When isType is "1" a toast about an
                    // existing unfinished contract is shown as well, but the page still changes.
                    activity.setPage(1);
                    if (bean.getData().isType().equals("1")){
                        Util.showToastView(activity, "已存在发起未完成的合同!");
                    }
                }
            });
            setData();
        }

        return view;
    }

    /**
     * Re-reads the bean from the activity before copying, so a bean replaced through setBean is
     * shown on the next call.
     */
    public void setData() {
        bean = activity.getBean();
        //合同名称
        binding.companyName.setText(bean.getData().getContractName());
        //合同有效期
        binding.contentyear.setText(bean.getData().getIndate());
        binding.nomsg.setText(bean.getData().getValidity());
        binding.jname.setText(bean.getData().getJCorpName());
        binding.jaddress.setText(bean.getData().getJAddress());
        binding.jlianxiname.setText(bean.getData().getJLinkman());
        binding.jlianxitel.setText(bean.getData().getJLinkMoblie());
        binding.jduijiename.setText(bean.getData().getJDuijieName());
        binding.jduijietel.setText(bean.getData().getJDuijieMobile());
        binding.jduijieemail.setText(bean.getData().getJDuijieEm());
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }
}
