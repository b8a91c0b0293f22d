/*
 * Before each handler, sets the thread's locale to Locale.CHINA when the request has no locale
 * parameter and sends either no Accept-Language header or one mentioning Chinese; otherwise it
 * leaves the locale alone.
 */
package grp.pt.mvc.interceptor;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

public class I18nSwitchInterceptor implements HandlerInterceptor {
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		String acceptLanguage = request.getHeader("Accept-Language");
		String locale = request.getParameter("locale");
		if (StringUtils.isEmpty(acceptLanguage) && StringUtils.isEmpty(locale)) {
			LocaleContextHolder.setLocale(Locale.CHINA);
		}
		// This is a case-insensitive substring test, so a header like "en;q=0.8,ZH-TW" also
		// selects Locale.CHINA.
		if (StringUtils.isEmpty(locale) && !StringUtils.isEmpty(acceptLanguage) && acceptLanguage.toLowerCase().contains("zh")) {
			LocaleContextHolder.setLocale(Locale.CHINA);
		}
		// The interceptor never blocks a request.
		return true;
	}
}
