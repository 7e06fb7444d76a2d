package com.lorlemex.bikeassistant.view;

import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void smsLoginOpensMainAndSavesUser() {
        login("13800000001");
        assertTrue(UserUtil.isLogin(app));
    }
}
