package com.fennorio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.fennorio.base.config.RequestAttributes;
import com.fennorio.common.persistence.transfer.AsitePermissionParamVO;
import com.fennorio.i18n.domain.LocaleVO;
import com.fennorio.i18n.locale.LocaleResolver;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class RequestHelperTest {

    @Test
    public void permissionParamsDefaultWhenTheRequestHasNone() {
        AsitePermissionParamVO params = RequestHelper.buildPermissionParams(mock(HttpServletRequest.class));
        assertEquals(-1, params.getProjectId());
        assertEquals(-1, params.getUserId());
        assertEquals(-1, params.getProxyUserId());
        assertEquals(1, params.getUserTypeId());
    }

    @Test
    public void validateInputRefusesAControlCharacter() {
        try {
            RequestHelper.validateInput("title", "report\u0001", false);
            fail();
        } catch (RuntimeException e) {
            // the control-character check throws the (hidden, empty) message; a blocked term would add name and value
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void writeCookieRefusesALineBreak() {
        HttpServletResponse response = mock(HttpServletResponse.class);
        try {
            CookieHelper.writeCookie(new Cookie("session", "a\r\nSet-Cookie: x=y"), response);
            fail();
        } catch (Exception e) {
            verifyNoInteractions(response);
        }
    }

    @Test
    public void createCookieTakesItsLifetimeInMinutes() {
        assertEquals(30 * 60, CookieHelper.createCookie("session", "v42", 30, "example.com", mock(HttpServletRequest.class))
                .getMaxAge());
    }

    @Test
    public void readCookieFindsTheCookieByName() {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getCookies()).thenReturn(new Cookie[] {new Cookie("lang", "en"), new Cookie("SESSION", "v42")});
        assertEquals("v42", CookieHelper.readCookie(request, "session"));
    }

    @Test
    public void requireIntAttributeReadsTheAttributeOrFails() throws Exception {
        RequestAttributes attributes = new RequestAttributes() {
        };
        HttpServletRequest request = mock(HttpServletRequest.class);
        try {
            attributes.requireIntAttribute(request);
            fail();
        } catch (Exception expected) {
        }
        when(request.getAttribute(anyString())).thenReturn(12);
        assertEquals(12, attributes.requireIntAttribute(request));
    }

    @Test
    public void localeResolverFillsTheLocaleVO() {
        LocaleVO vo = LocaleResolver.fromParams("en_GB", "Europe/London", "brand-7");
        assertEquals("Europe/London", vo.getTimezone().getID());
        assertEquals("brand-7", vo.getPartnerBrandingId());
        // the hidden separator ("") splits into single characters: a 5-character string is taken whole as the language
        assertEquals(new Locale("en_GB"), vo.getLocale());
    }
}
