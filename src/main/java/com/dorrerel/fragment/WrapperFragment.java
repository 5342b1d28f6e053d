/*
 * Base fragment giving subclasses one reusable long Toast plus a ProgressDialog field.
 */
package com.dorrerel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class WrapperFragment extends Fragment {

    protected Toast mToast;
    protected ProgressDialog progressDialog;

    /**
     * Callable from any thread; requires onActivityCreated to have created mToast, and each new
     * tip replaces the shown text.
     */
    protected void showTip(final String tip) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mToast.setText(tip);
                mToast.show();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
    }
}
