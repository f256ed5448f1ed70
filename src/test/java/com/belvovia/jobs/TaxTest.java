package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.ShuifeijisuanActivity;

import org.junit.Test;

import java.util.List;

/**
 * The tax calculator. No screen of the app opens it, so it starts as the system starts a
 * declared activity.
 */
public class TaxTest extends AppTest {

    /** The calculator the user sees: the fragment each tab put on top last. */
    private static View top(ShuifeijisuanActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1).getView();
    }

    private static void put(View v, String area, String price, String years) {
        ((TextView) v.findViewById(R.id.jzmj)).setText(area);
        ((TextView) v.findViewById(R.id.fczj)).setText(price);
        ((TextView) v.findViewById(R.id.fcnx)).setText(years);
    }

    @Test
    public void newAndSecondHandHouseTaxes() {
        ShuifeijisuanActivity a = start(ShuifeijisuanActivity.class, new Intent());
        View v = top(a);
        // a new first home of 89 m2 for 100 万: deed 1%, stamp duty 0.05%
        put(v, "89", "100", "0");
        click(v, R.id.zuhejs);
        waitFor("the fees", () -> !text(v, R.id.sjze).isEmpty());
        assertEquals("10000.0", text(v, R.id.qs));
        assertEquals("500.0", text(v, R.id.yhs));
        assertEquals("267.0", text(v, R.id.fwmmsxf));
        assertEquals("0.0", text(v, R.id.zzs));
        assertEquals("14267.0", text(v, R.id.sjze));

        // a second-hand second home of 120 m2 for 200 万, held one year: income tax and VAT too
        click(a, R.id.ershoufang);
        View e = top(a);
        click(e, R.id.ck_benjin);
        put(e, "120", "200", "1");
        click(e, R.id.zuhejs);
        waitFor("the fees", () -> !text(e, R.id.sjze).isEmpty());
        assertEquals("40000.0", text(e, R.id.qs));
        assertEquals("0.0", text(e, R.id.yhs));
        assertEquals("20000.0", text(e, R.id.fkzj));
        assertEquals("95238.1", text(e, R.id.zzs));
        assertEquals("162458.1", text(e, R.id.sjze));

        // held five years as the only home: no income tax and no VAT
        click(e, R.id.ck_benxi);
        put(e, "120", "200", "5");
        click(e, R.id.zuhejs);
        waitFor("the new fees", () -> "0.0".equals(text(e, R.id.fkzj)));
        assertEquals("0.0", text(e, R.id.zzs));
        assertEquals("37220.0", text(e, R.id.sjze));
    }

    @Test
    public void emptyFieldSendsNothing() {
        ShuifeijisuanActivity a = start(ShuifeijisuanActivity.class, new Intent());
        View v = top(a);
        put(v, "", "100", "0");
        click(v, R.id.zuhejs);
        put(v, "90", "", "0");
        click(v, R.id.zuhejs);
        assertEquals("", text(v, R.id.sjze));
        // the full form gets its answer: 90 m2 still pays the 1% deed tax
        put(v, "90", "100", "0");
        click(v, R.id.zuhejs);
        waitFor("the fees", () -> !text(v, R.id.sjze).isEmpty());
        assertEquals("14270.0", text(v, R.id.sjze));
    }
}
