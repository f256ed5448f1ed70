/*
 * Maps this app's layout resource ids and view tags to the binding classes that wrap inflated
 * views. A layout id first goes through a sparse table that turns it into a local number from 1 to
 * 39. getDataBinder switches on that number, checks the root view's tag against the one tag string
 * expected for that layout, and builds the matching binding object. getLayoutId runs the other
 * way, from a tag string back to the layout resource id, through a hash map held in a nested
 * class. convertBrIdToString reads a one-entry table, and collectDependencies hands back one
 * further mapper from the library's base adapters package. All tables are static, are filled once
 * during class initialization, and are only read after that.
 */
package com.belvovia;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.belvovia.databinding.AllPaybrokeragechargesItemBindingImpl;
import com.belvovia.databinding.AllbrokeragechargesFragmentBindingImpl;
import com.belvovia.databinding.AreaListBindingImpl;
import com.belvovia.databinding.BankAddActivityBindingImpl;
import com.belvovia.databinding.BankChooselistActivityBindingImpl;
import com.belvovia.databinding.BrokeragechargesDialogBindingImpl;
import com.belvovia.databinding.BrokeragechargesmainActivityBindingImpl;
import com.belvovia.databinding.ChangeCompanyMannagerActivityBindingImpl;
import com.belvovia.databinding.CommentDetailListActivityBindingImpl;
import com.belvovia.databinding.CommentcallbackActivityBindingImpl;
import com.belvovia.databinding.CompanyInfoActivityBindingImpl;
import com.belvovia.databinding.CompanymanagerlogsActivityBindingImpl;
import com.belvovia.databinding.CompnycheckstatusActivityBindingImpl;
import com.belvovia.databinding.ContentinfoFragmentBindingImpl;
import com.belvovia.databinding.DetaicommentsBindingImpl;
import com.belvovia.databinding.EdityiInfofragmentBindingImpl;
import com.belvovia.databinding.GogleWebviewBindingImpl;
import com.belvovia.databinding.HousedetailActivityBindingImpl;
import com.belvovia.databinding.HousedetailNewslistActivityBindingImpl;
import com.belvovia.databinding.JcompanyinfofragmentBindingImpl;
import com.belvovia.databinding.ManagerChangenameActivityBindingImpl;
import com.belvovia.databinding.ManagerPeroninfoActivityBindingImpl;
import com.belvovia.databinding.ManagerSettingActivityBindingImpl;
import com.belvovia.databinding.ManagerZhglActivityBindingImpl;
import com.belvovia.databinding.NopassdetailactivityBindingImpl;
import com.belvovia.databinding.OverbrokeragechargesfragmentBindingImpl;
import com.belvovia.databinding.PaybrokeragechargesActivityBindingImpl;
import com.belvovia.databinding.PaybrokeragechargesItemBindingImpl;
import com.belvovia.databinding.PaybrokeragechargesdetailActivityBindingImpl;
import com.belvovia.databinding.PaybrokeragechargesdetaillistActivityBindingImpl;
import com.belvovia.databinding.PropertyConsultantsActivitiBindingImpl;
import com.belvovia.databinding.RealtymoresingleActivityBindingImpl;
import com.belvovia.databinding.ResidentlistActivityBindingImpl;
import com.belvovia.databinding.SmanagergetcountinfoactivityBindingImpl;
import com.belvovia.databinding.WaitbrokeragecharesActivityBindingImpl;
import com.belvovia.databinding.WaitbrokeragechargesItemBindingImpl;
import com.belvovia.databinding.WaitbrokeragechargesdetailActivityBindingImpl;
import com.belvovia.databinding.WaitbrokeragechargesfragmentBindingImpl;
import com.belvovia.databinding.WaituploadticketdetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the lookups declared by the library's DataBinderMapper. Instances hold no fields of
 * their own, so any number of them read the same static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers for the known layouts run from 1 through 39, in alphabetical order of the
     * layout file name. Zero must stay unused, because the lookup table returns zero for an id it
     * does not hold, and getDataBinder treats only values above zero as known.
     */
    private static final int LAYOUT_ALLPAYBROKERAGECHARGESITEM = 1;

    /**
     * Each value must equal the number stored for the same layout in the static block. A mismatch
     * would send that layout to another case, where it would fail that case's tag check.
     */
    private static final int LAYOUT_ALLBROKERAGECHARGESFRAGMENT = 2;

    private static final int LAYOUT_AREALIST = 3;

    private static final int LAYOUT_BANKADDACTIVITY = 4;

    private static final int LAYOUT_BANKCHOOSELISTACTIVITY = 5;

    private static final int LAYOUT_BROKERAGECHARGESDIALOG = 6;

    private static final int LAYOUT_BROKERAGECHARGESMAINACTIVITY = 7;

    private static final int LAYOUT_CHANGECOMPANYMANNAGERACTIVITY = 8;

    private static final int LAYOUT_COMMENTDETAILLISTACTIVITY = 9;

    private static final int LAYOUT_COMMENTCALLBACKACTIVITY = 10;

    private static final int LAYOUT_COMPANYINFOACTIVITY = 11;

    private static final int LAYOUT_COMPANYMANAGERLOGSACTIVITY = 12;

    private static final int LAYOUT_COMPNYCHECKSTATUSACTIVITY = 13;

    private static final int LAYOUT_CONTENTINFOFRAGMENT = 14;

    private static final int LAYOUT_DETAICOMMENTS = 15;

    private static final int LAYOUT_EDITYIINFOFRAGMENT = 16;

    private static final int LAYOUT_GOGLEWEBVIEW = 17;

    private static final int LAYOUT_HOUSEDETAILACTIVITY = 18;

    private static final int LAYOUT_HOUSEDETAILNEWSLISTACTIVITY = 19;

    private static final int LAYOUT_JCOMPANYINFOFRAGMENT = 20;

    /**
     * Numbers 21 to 24 cover the four manager_ layouts, in the same file-name order as the rest.
     */
    private static final int LAYOUT_MANAGERCHANGENAMEACTIVITY = 21;

    private static final int LAYOUT_MANAGERPERONINFOACTIVITY = 22;

    private static final int LAYOUT_MANAGERSETTINGACTIVITY = 23;

    private static final int LAYOUT_MANAGERZHGLACTIVITY = 24;

    private static final int LAYOUT_NOPASSDETAILACTIVITY = 25;

    private static final int LAYOUT_OVERBROKERAGECHARGESFRAGMENT = 26;

    private static final int LAYOUT_PAYBROKERAGECHARGESACTIVITY = 27;

    private static final int LAYOUT_PAYBROKERAGECHARGESITEM = 28;

    private static final int LAYOUT_PAYBROKERAGECHARGESDETAILACTIVITY = 29;

    private static final int LAYOUT_PAYBROKERAGECHARGESDETAILLISTACTIVITY = 30;

    private static final int LAYOUT_PROPERTYCONSULTANTSACTIVITI = 31;

    private static final int LAYOUT_REALTYMORESINGLEACTIVITY = 32;

    private static final int LAYOUT_RESIDENTLISTACTIVITY = 33;

    private static final int LAYOUT_SMANAGERGETCOUNTINFOACTIVITY = 34;

    private static final int LAYOUT_WAITBROKERAGECHARESACTIVITY = 35;

    private static final int LAYOUT_WAITBROKERAGECHARGESITEM = 36;

    private static final int LAYOUT_WAITBROKERAGECHARGESDETAILACTIVITY = 37;

    private static final int LAYOUT_WAITBROKERAGECHARGESFRAGMENT = 38;

    /**
     * This is the highest local number, equal to both the entry count and the table's initial
     * capacity. Adding a layout means a new constant 40, a put in the static block, a switch case,
     * an import and an entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_WAITUPLOADTICKETDETAIL = 39;

    /**
     * Keys are R.layout resource ids and values are the local numbers. get on a missing key
     * returns 0, which is how layouts this mapper does not know are told apart. Static
     * initializers run in source order, so this field is assigned before the block below fills it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

    static {
        // Example: R.layout.all_paybrokeragecharges_item maps to 1, the value of
        // LAYOUT_ALLPAYBROKERAGECHARGESITEM. Each put must pair a layout with the constant of the
        // same name.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.all_paybrokeragecharges_item, 1);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.allbrokeragecharges_fragment, 2);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.area_list, 3);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.bank_add_activity, 4);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.bank_chooselist_activity, 5);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.brokeragecharges_dialog, 6);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.brokeragechargesmain_activity, 7);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.change_company_mannager_activity, 8);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.comment_detail_list_activity, 9);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.commentcallback_activity, 10);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.company_info_activity, 11);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.companymanagerlogs_activity, 12);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.compnycheckstatus_activity, 13);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.contentinfo_fragment, 14);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.detaicomments, 15);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.edityi_infofragment, 16);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.gogle_webview, 17);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.housedetail_activity, 18);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.housedetail_newslist_activity, 19);

        // SparseIntArray keeps one value per key, so a layout put twice would keep only its later
        // number.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.jcompanyinfofragment, 20);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.manager_changename_activity, 21);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.manager_peroninfo_activity, 22);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.manager_setting_activity, 23);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.manager_zhgl_activity, 24);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.nopassdetailactivity, 25);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.overbrokeragechargesfragment, 26);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.paybrokeragecharges_activity, 27);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.paybrokeragecharges_item, 28);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.paybrokeragechargesdetail_activity, 29);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.paybrokeragechargesdetaillist_activity, 30);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.property_consultants_activiti, 31);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.realtymoresingle_activity, 32);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.residentlist_activity, 33);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.smanagergetcountinfoactivity, 34);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.waitbrokeragechares_activity, 35);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.waitbrokeragecharges_item, 36);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.waitbrokeragechargesdetail_activity, 37);

        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.waitbrokeragechargesfragment, 38);

        // This is the last entry; after this block the table holds 39 keys, one for each switch
        // case in getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvovia.R.layout.waituploadticketdetail, 39);

    }

    /**
     * Builds the binding for a single inflated root view, passing component unchanged into the
     * binding constructor. Null is returned only when layoutId is not in the lookup table. For a
     * known layout every case either returns a new binding or throws, so a wrong tag never falls
     * through to null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.area_list yields 3, and the switch reaches LAYOUT_AREALIST. A layout
        // id absent from the table yields 0, and the method skips straight to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once before the switch, so a missing tag fails the same way for
            // every layout. The tag is what ties the view to the layout named by layoutId.
            final Object tag = view.getTag();
            if(tag == null) {
                // A null tag with a known layout id is an error rather than a null result. Callers
                // therefore cannot mistake an untagged view for an unknown layout.
                throw new RuntimeException("view must have a tag");
            }
            // Every value from 1 to 39 held in the lookup table has a case here, so a known layout
            // always lands in one of them.
            switch(localizedLayoutId) {
                case  LAYOUT_ALLPAYBROKERAGECHARGESITEM: {
                    // equals is called on the string literal, so a tag that is not a String fails
                    // the match and reaches the throw below rather than raising a cast error.
                    if ("layout/all_paybrokeragecharges_item_0".equals(tag)) {
                        return new AllPaybrokeragechargesItemBindingImpl(component, view);
                    }
                    // The message quotes the received tag, which shows which layout the view was
                    // really inflated from when it differs from layoutId.
                    throw new IllegalArgumentException("The tag for all_paybrokeragecharges_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ALLBROKERAGECHARGESFRAGMENT: {
                    if ("layout/allbrokeragecharges_fragment_0".equals(tag)) {
                        return new AllbrokeragechargesFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for allbrokeragecharges_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_AREALIST: {
                    if ("layout/area_list_0".equals(tag)) {
                        // Trace: layoutId R.layout.area_list with tag layout/area_list_0 gives a
                        // new AreaListBindingImpl. The same layoutId with tag
                        // layout/bank_add_activity_0 throws IllegalArgumentException naming
                        // area_list.
                        return new AreaListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for area_list is invalid. Received: " + tag);
                }
                case  LAYOUT_BANKADDACTIVITY: {
                    if ("layout/bank_add_activity_0".equals(tag)) {
                        return new BankAddActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bank_add_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_BANKCHOOSELISTACTIVITY: {
                    if ("layout/bank_chooselist_activity_0".equals(tag)) {
                        return new BankChooselistActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bank_chooselist_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_BROKERAGECHARGESDIALOG: {
                    if ("layout/brokeragecharges_dialog_0".equals(tag)) {
                        return new BrokeragechargesDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for brokeragecharges_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_BROKERAGECHARGESMAINACTIVITY: {
                    if ("layout/brokeragechargesmain_activity_0".equals(tag)) {
                        return new BrokeragechargesmainActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for brokeragechargesmain_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_CHANGECOMPANYMANNAGERACTIVITY: {
                    if ("layout/change_company_mannager_activity_0".equals(tag)) {
                        return new ChangeCompanyMannagerActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for change_company_mannager_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_COMMENTDETAILLISTACTIVITY: {
                    // Tag literals here must equal the keys in InnerLayoutIdLookup character for
                    // character. Otherwise a tag that getLayoutId turns into a layout id would be
                    // rejected again here.
                    if ("layout/comment_detail_list_activity_0".equals(tag)) {
                        return new CommentDetailListActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for comment_detail_list_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_COMMENTCALLBACKACTIVITY: {
                    if ("layout/commentcallback_activity_0".equals(tag)) {
                        return new CommentcallbackActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for commentcallback_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_COMPANYINFOACTIVITY: {
                    if ("layout/company_info_activity_0".equals(tag)) {
                        return new CompanyInfoActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for company_info_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_COMPANYMANAGERLOGSACTIVITY: {
                    if ("layout/companymanagerlogs_activity_0".equals(tag)) {
                        return new CompanymanagerlogsActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for companymanagerlogs_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_COMPNYCHECKSTATUSACTIVITY: {
                    // The literal keeps the layout file's own spelling and is compared verbatim,
                    // with no case folding or trimming.
                    if ("layout/compnycheckstatus_activity_0".equals(tag)) {
                        return new CompnycheckstatusActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for compnycheckstatus_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTINFOFRAGMENT: {
                    if ("layout/contentinfo_fragment_0".equals(tag)) {
                        return new ContentinfoFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for contentinfo_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DETAICOMMENTS: {
                    if ("layout/detaicomments_0".equals(tag)) {
                        return new DetaicommentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for detaicomments is invalid. Received: " + tag);
                }
                case  LAYOUT_EDITYIINFOFRAGMENT: {
                    if ("layout/edityi_infofragment_0".equals(tag)) {
                        return new EdityiInfofragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edityi_infofragment is invalid. Received: " + tag);
                }
                case  LAYOUT_GOGLEWEBVIEW: {
                    if ("layout/gogle_webview_0".equals(tag)) {
                        return new GogleWebviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for gogle_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_HOUSEDETAILACTIVITY: {
                    if ("layout/housedetail_activity_0".equals(tag)) {
                        return new HousedetailActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for housedetail_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_HOUSEDETAILNEWSLISTACTIVITY: {
                    if ("layout/housedetail_newslist_activity_0".equals(tag)) {
                        return new HousedetailNewslistActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for housedetail_newslist_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_JCOMPANYINFOFRAGMENT: {
                    if ("layout/jcompanyinfofragment_0".equals(tag)) {
                        return new JcompanyinfofragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jcompanyinfofragment is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERCHANGENAMEACTIVITY: {
                    if ("layout/manager_changename_activity_0".equals(tag)) {
                        return new ManagerChangenameActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_changename_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERPERONINFOACTIVITY: {
                    if ("layout/manager_peroninfo_activity_0".equals(tag)) {
                        return new ManagerPeroninfoActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_peroninfo_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERSETTINGACTIVITY: {
                    if ("layout/manager_setting_activity_0".equals(tag)) {
                        return new ManagerSettingActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_setting_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_MANAGERZHGLACTIVITY: {
                    if ("layout/manager_zhgl_activity_0".equals(tag)) {
                        return new ManagerZhglActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manager_zhgl_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_NOPASSDETAILACTIVITY: {
                    if ("layout/nopassdetailactivity_0".equals(tag)) {
                        return new NopassdetailactivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for nopassdetailactivity is invalid. Received: " + tag);
                }
                case  LAYOUT_OVERBROKERAGECHARGESFRAGMENT: {
                    if ("layout/overbrokeragechargesfragment_0".equals(tag)) {
                        return new OverbrokeragechargesfragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for overbrokeragechargesfragment is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYBROKERAGECHARGESACTIVITY: {
                    if ("layout/paybrokeragecharges_activity_0".equals(tag)) {
                        return new PaybrokeragechargesActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paybrokeragecharges_activity is invalid. Received: " + tag);
                }
                // This layout and all_paybrokeragecharges_item have separate ids, numbers, tags
                // and binding classes. The tag check keeps a view from one from being bound as the
                // other.
                case  LAYOUT_PAYBROKERAGECHARGESITEM: {
                    if ("layout/paybrokeragecharges_item_0".equals(tag)) {
                        return new PaybrokeragechargesItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paybrokeragecharges_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYBROKERAGECHARGESDETAILACTIVITY: {
                    if ("layout/paybrokeragechargesdetail_activity_0".equals(tag)) {
                        return new PaybrokeragechargesdetailActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paybrokeragechargesdetail_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYBROKERAGECHARGESDETAILLISTACTIVITY: {
                    if ("layout/paybrokeragechargesdetaillist_activity_0".equals(tag)) {
                        return new PaybrokeragechargesdetaillistActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for paybrokeragechargesdetaillist_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_PROPERTYCONSULTANTSACTIVITI: {
                    if ("layout/property_consultants_activiti_0".equals(tag)) {
                        return new PropertyConsultantsActivitiBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for property_consultants_activiti is invalid. Received: " + tag);
                }
                case  LAYOUT_REALTYMORESINGLEACTIVITY: {
                    if ("layout/realtymoresingle_activity_0".equals(tag)) {
                        return new RealtymoresingleActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for realtymoresingle_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_RESIDENTLISTACTIVITY: {
                    if ("layout/residentlist_activity_0".equals(tag)) {
                        return new ResidentlistActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for residentlist_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SMANAGERGETCOUNTINFOACTIVITY: {
                    if ("layout/smanagergetcountinfoactivity_0".equals(tag)) {
                        return new SmanagergetcountinfoactivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for smanagergetcountinfoactivity is invalid. Received: " + tag);
                }
                case  LAYOUT_WAITBROKERAGECHARESACTIVITY: {
                    if ("layout/waitbrokeragechares_activity_0".equals(tag)) {
                        return new WaitbrokeragecharesActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waitbrokeragechares_activity is invalid. Received: " + tag);
                }
                // waitbrokeragecharges_item and waitbrokeragechares_activity are spelled
                // differently. Each tag must match its own layout file name as written, so
                // renaming either the file or the literal alone would make this case throw.
                case  LAYOUT_WAITBROKERAGECHARGESITEM: {
                    if ("layout/waitbrokeragecharges_item_0".equals(tag)) {
                        return new WaitbrokeragechargesItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waitbrokeragecharges_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WAITBROKERAGECHARGESDETAILACTIVITY: {
                    if ("layout/waitbrokeragechargesdetail_activity_0".equals(tag)) {
                        return new WaitbrokeragechargesdetailActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waitbrokeragechargesdetail_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_WAITBROKERAGECHARGESFRAGMENT: {
                    if ("layout/waitbrokeragechargesfragment_0".equals(tag)) {
                        return new WaitbrokeragechargesfragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waitbrokeragechargesfragment is invalid. Received: " + tag);
                }
                // Last case, for the highest local number, 39.
                case  LAYOUT_WAITUPLOADTICKETDETAIL: {
                    if ("layout/waituploadticketdetail_0".equals(tag)) {
                        return new WaituploadticketdetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waituploadticketdetail is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is absent from the lookup table, since every known case
        // returns or throws first.
        return null;
    }

    /**
     * Multi-view variant, which returns null for a null or empty array. For a known layout it
     * checks only that the first view carries a tag, and throws when it does not. There is no case
     * for building a binding from several views, so every other input ends in null, including a
     * known layout whose first view is tagged.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Same table lookup as the single-view method; 0 means the layout is unknown, and the tag
        // check is skipped.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only index 0 is inspected and later views are not read. A null element at index 0
            // raises NullPointerException here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a root view tag back into its R.layout id. For example, layout/area_list_0 gives
     * R.layout.area_list, while a null tag or any string not in InnerLayoutIdLookup gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is touched, so the nested class is not initialized
        // for it.
        if (tag == null) {
            return 0;
        }
        // The first access here initializes InnerLayoutIdLookup and fills its map. The value is
        // boxed, so a miss comes back as null.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A miss is mapped to 0, the same value the sparse table uses for an absent key, so
        // callers test one sentinel.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name stored for a binding id. Id 0 gives _all, and any other id gives null,
     * since SparseArray.get yields null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on each call, holding one new instance of the mapper from the library's
     * baseAdapters package. Capacity 1 matches that single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is needed because that class has the same simple name,
        // DataBinderMapperImpl, as this one.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The binding-id names sit in a nested class, so the table is built only when
     * convertBrIdToString first reads it. Initial capacity is 2, while one entry is stored.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Holding the tag-to-layout map in its own nested class means it is filled on the first
     * getLayoutId call with a non-null tag, not when the outer class loads. It holds 39 entries,
     * one for each tag string tested in getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

        static {
            // Each key is the literal compared in the matching getDataBinder case. Each value is
            // the layout id whose lookup number selects that case, so the two tables must be
            // edited together.
            sKeys.put("layout/all_paybrokeragecharges_item_0", com.belvovia.R.layout.all_paybrokeragecharges_item);
            sKeys.put("layout/allbrokeragecharges_fragment_0", com.belvovia.R.layout.allbrokeragecharges_fragment);
            sKeys.put("layout/area_list_0", com.belvovia.R.layout.area_list);
            sKeys.put("layout/bank_add_activity_0", com.belvovia.R.layout.bank_add_activity);
            sKeys.put("layout/bank_chooselist_activity_0", com.belvovia.R.layout.bank_chooselist_activity);
            sKeys.put("layout/brokeragecharges_dialog_0", com.belvovia.R.layout.brokeragecharges_dialog);
            sKeys.put("layout/brokeragechargesmain_activity_0", com.belvovia.R.layout.brokeragechargesmain_activity);
            sKeys.put("layout/change_company_mannager_activity_0", com.belvovia.R.layout.change_company_mannager_activity);
            sKeys.put("layout/comment_detail_list_activity_0", com.belvovia.R.layout.comment_detail_list_activity);
            sKeys.put("layout/commentcallback_activity_0", com.belvovia.R.layout.commentcallback_activity);
            sKeys.put("layout/company_info_activity_0", com.belvovia.R.layout.company_info_activity);
            sKeys.put("layout/companymanagerlogs_activity_0", com.belvovia.R.layout.companymanagerlogs_activity);
            sKeys.put("layout/compnycheckstatus_activity_0", com.belvovia.R.layout.compnycheckstatus_activity);
            sKeys.put("layout/contentinfo_fragment_0", com.belvovia.R.layout.contentinfo_fragment);
            sKeys.put("layout/detaicomments_0", com.belvovia.R.layout.detaicomments);
            sKeys.put("layout/edityi_infofragment_0", com.belvovia.R.layout.edityi_infofragment);
            sKeys.put("layout/gogle_webview_0", com.belvovia.R.layout.gogle_webview);
            sKeys.put("layout/housedetail_activity_0", com.belvovia.R.layout.housedetail_activity);
            sKeys.put("layout/housedetail_newslist_activity_0", com.belvovia.R.layout.housedetail_newslist_activity);
            sKeys.put("layout/jcompanyinfofragment_0", com.belvovia.R.layout.jcompanyinfofragment);
            sKeys.put("layout/manager_changename_activity_0", com.belvovia.R.layout.manager_changename_activity);
            sKeys.put("layout/manager_peroninfo_activity_0", com.belvovia.R.layout.manager_peroninfo_activity);
            sKeys.put("layout/manager_setting_activity_0", com.belvovia.R.layout.manager_setting_activity);
            sKeys.put("layout/manager_zhgl_activity_0", com.belvovia.R.layout.manager_zhgl_activity);
            sKeys.put("layout/nopassdetailactivity_0", com.belvovia.R.layout.nopassdetailactivity);
            sKeys.put("layout/overbrokeragechargesfragment_0", com.belvovia.R.layout.overbrokeragechargesfragment);
            sKeys.put("layout/paybrokeragecharges_activity_0", com.belvovia.R.layout.paybrokeragecharges_activity);
            sKeys.put("layout/paybrokeragecharges_item_0", com.belvovia.R.layout.paybrokeragecharges_item);
            sKeys.put("layout/paybrokeragechargesdetail_activity_0", com.belvovia.R.layout.paybrokeragechargesdetail_activity);
            sKeys.put("layout/paybrokeragechargesdetaillist_activity_0", com.belvovia.R.layout.paybrokeragechargesdetaillist_activity);
            sKeys.put("layout/property_consultants_activiti_0", com.belvovia.R.layout.property_consultants_activiti);
            sKeys.put("layout/realtymoresingle_activity_0", com.belvovia.R.layout.realtymoresingle_activity);
            sKeys.put("layout/residentlist_activity_0", com.belvovia.R.layout.residentlist_activity);
            sKeys.put("layout/smanagergetcountinfoactivity_0", com.belvovia.R.layout.smanagergetcountinfoactivity);
            sKeys.put("layout/waitbrokeragechares_activity_0", com.belvovia.R.layout.waitbrokeragechares_activity);
            sKeys.put("layout/waitbrokeragecharges_item_0", com.belvovia.R.layout.waitbrokeragecharges_item);
            sKeys.put("layout/waitbrokeragechargesdetail_activity_0", com.belvovia.R.layout.waitbrokeragechargesdetail_activity);
            sKeys.put("layout/waitbrokeragechargesfragment_0", com.belvovia.R.layout.waitbrokeragechargesfragment);
            // This is the last of the 39 entries. HashMap keeps one value per key, so a later put
            // with an existing tag would replace its layout id.
            sKeys.put("layout/waituploadticketdetail_0", com.belvovia.R.layout.waituploadticketdetail);
        }
    }
}
