package com.zaldenix.concept2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.core.common.activity.ForgetRequestCode;
import com.zaldenix.core.common.activity.RegistByPhoneActivity;
import com.zaldenix.core.common.util.UserUtils;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import io.reactivex.disposables.Disposable;
import personal.zaldenix.personalhomelibrary.data.DataManager;

/**
 * The sign-in screen, opened on RequestLoginEvent and from the me page: a user name, a password
 * and a button. The server's answer (DataManager.login) either gives the user, who then becomes the
 * current user of every library, or a message, shown as it is.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText username;
    private EditText password;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle(R.string.sign_in_title);
        username = findViewById(R.id.sign_in_username);
        password = findViewById(R.id.sign_in_password);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> signIn());
        findViewById(R.id.sign_in_regist).setOnClickListener(v ->
                startActivity(new Intent(this, RegistByPhoneActivity.class)));
        findViewById(R.id.sign_in_forget).setOnClickListener(v ->
                startActivity(new Intent(this, ForgetRequestCode.class)));
    }

    @Override
    protected void onDestroy() {
        // Disposing here keeps a late answer from showing a toast or calling finish on a destroyed
        // screen.
        RxUtil.dispose(disposable);
        super.onDestroy();
    }

    private void signIn() {
        // Any earlier sign-in still running is disposed first, so a second tap leaves only one
        // request, and only the newest answer shows a toast or closes the screen.
        RxUtil.dispose(disposable);
        // An empty field goes to the server as it is: its answer (unknown name, wrong password)
        // carries the message shown.
        disposable = DataManager.getInstance()
                .login(username.getText().toString().trim(), password.getText().toString())
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(answer -> {
                    // The server's message is shown whether or not the sign-in worked.
                    Toast.makeText(this, answer.first, Toast.LENGTH_SHORT).show();
                    // A null user means the sign-in was refused: the screen stays open for another
                    // try.
                    if (answer.second != null) {
                        IyuUserManager.getInstance().setCurrentUser(toModuleUser(answer.second));
                        // This runs only after the new current user is set.
                        UserUtils.setUserInfo(this);
                        finish();
                    }
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * Copies field by field, so a field added to either User class is not carried over unless it
     * is also added here.
     */
    private static User toModuleUser(personal.zaldenix.personalhomelibrary.data.model.User answer) {
        User user = new User();
        user.uid = answer.uid;
        user.name = answer.name;
        user.email = answer.email;
        user.imgUrl = answer.imgUrl;
        user.mobile = answer.mobile;
        user.credit = answer.credit;
        user.money = answer.money;
        user.vipStatus = answer.vipStatus;
        user.vipExpireTime = answer.vipExpireTime;
        user.iyubiAmount = answer.iyubiAmount;
        user.isTemp = answer.isTemp;
        return user;
    }
}
