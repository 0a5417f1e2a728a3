/*
 * Shows the SDK's privacy consent dialog as soon as the activity is created. Agreeing launches the
 * main activity whose class name is read from an assets config entry; disagreeing closes this
 * activity and ends the process.
 */
package com.lanritra.libs_channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanritra.basicprj.utils.FileUtil;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.listener.PrivacyCallback;

/*
 * 隐私授权界面
 */
public class SplashActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        QYManager.getInstace().showPrivace(this, new PrivacyCallback()
        {
            @Override
            public void Agree(int code, String msg, String channel)
            {
                startMain();
            }

            @Override
            public void disAgree()
            {
                finish();
                // Calling System.exit after finish ends the whole process, not just this screen.
                System.exit(0);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 开启游戏
     */
    private void startMain()
    {
        // If the configured name matches no class, the exception is swallowed and nothing is
        // launched.
        String mainActivityName = FileUtil.getStrConfigFassets(this, "MAIN_ACTIVITY_NAME");
        try
        {
            Class<?> mainActivity = Class.forName(mainActivityName);
            Intent mainIntent = new Intent(SplashActivity.this, mainActivity);
            startActivity(mainIntent);
            // Finishing removes the consent screen from the back stack.
            finish();
        } catch (ClassNotFoundException e)
        {

        }
    }

}
