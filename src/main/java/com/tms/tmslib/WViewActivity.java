/*
 * Shows the address passed in its intent extras under TmsConstant.MSG_DATA through a TmsH5 and
 * closes from the home button or the back key.
 */
package com.tms.tmslib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mizhong.tmslib.R;

public class WViewActivity extends Activity {
    /**
     * Static, so it outlives this instance; closePage destroys it before finishing.
     */
    private static TmsH5 tmsH5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_p);

        ImageView btnhome = findViewById(R.id.btnhome);
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        tmsH5 = new TmsH5(this,null,null,false);
        // The launching intent must carry extras; without them, bundle is null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        String netaddr = bundle.getString(TmsConstant.MSG_DATA);
        tmsH5.startPage(netaddr);


        findViewById(R.id.lin_all).bringToFront();
        findViewById(R.id.lin_all1).bringToFront();
    }

    private void closePage() {
        if(null != tmsH5)
        {
            tmsH5.destoryTmsH5();
        }
        WViewActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; closePage then destroys the page and calls finish again.
        super.onBackPressed() ;
        closePage();
    }
}
