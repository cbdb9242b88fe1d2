/*
 * Demo screen with one button that sends a GET for "wx/home/index" through the shared HTTP
 * manager. A success shows a fixed toast and logs the body; an error only logs its message.
 */
package com.lannevel.box;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import app.util.Logger;

public class NetDemoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_demo);

        findViewById(R.id.tv_get_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The relative path relies on the base URL and interceptors set up in
                // BaseApplication.initRetrofit, which runs only in the main process.
                RetrofitHttpManager.get("wx/home/index")
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                showResponse(response);
                            }

                            @Override
                            public void onError(ApiException e) {
                                Logger.debug("net_demo", "error:" + e.getMessage());
                            }

                            // This runs on success only; an error is logged and shows no toast.
                            public void showResponse(final String msg) {
                                // The toast text is fixed and never shows the body; the body
                                // appears only in the debug log.
                                Toast.makeText(NetDemoActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
                                Logger.debug("net_demo", "response:" + msg);
                            }
                        });
            }
        });
    }
}
