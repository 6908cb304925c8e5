package dev.arg.tribintang.goffi.logistik.modulLogin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SmokeTest {
    @Test
    public void signsIn() {
        Host.start();
        Host.signInMandor();
        assertEquals("18", new SessionManager().getUser(Host.context()).roleId);
    }
}
