/*
 * Adds to Spring MVC after Boot's own MVC setup. Dates and booleans can be read from JSON bodies
 * and from request parameters. Static resources come from the configured pattern and locations. A
 * global exception handler and a trace-id aspect are registered as beans. Locale comes from
 * Accept-Language with a configured default, and two interceptors on every path may override it
 * per request.
 */
package grp.pt.mvc.boot.autoconfig;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import grp.pt.mvc.aop.TraceIdSetAop;
import grp.pt.mvc.exception.GlobalExceptionHandler;
import grp.pt.mvc.interceptor.I18nSwitchInterceptor;

import java.util.Date;
import java.util.Locale;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.linuxprobe.luava.json.jackson.deserializer.JsonBooleanDeserializer;
import org.linuxprobe.luava.json.jackson.deserializer.JsonDateDeserializer;
import org.linuxprobe.luava.springmvc.converter.StringToBooleanConverter;
import org.linuxprobe.luava.springmvc.converter.StringToDateConverter;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.web.ResourceProperties;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.FormatterRegistry;
import org.springframework.lang.NonNull;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;

@Configuration
@AutoConfigureAfter(WebMvcAutoConfiguration.class)
public class CustomSpringMvcAutoConfiguration implements WebMvcConfigurer {
	@Resource
	private ObjectMapper objectMapper;
	@Resource
	private WebMvcProperties mvcProperties;
	@Resource
	private ResourceProperties resourceProperties;

	@Override
	public void addFormatters(FormatterRegistry registry) {
		SimpleModule simpleModule = new SimpleModule();
		simpleModule.addDeserializer(Date.class, JsonDateDeserializer.getInstance());
		simpleModule.addDeserializer(Boolean.class, JsonBooleanDeserializer.getInstance());
		// Registering the module on the shared ObjectMapper makes these deserializers apply to
		// JSON request bodies; the converters below cover query and form parameters.
		this.objectMapper.registerModule(simpleModule);
		registry.addConverter(new StringToDateConverter());
		registry.addConverter(new StringToBooleanConverter());
	}

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler(this.mvcProperties.getStaticPathPattern())
				.addResourceLocations(this.resourceProperties.getStaticLocations());
	}

	@Bean
	public GlobalExceptionHandler globalExceptionHandler() {
		return new GlobalExceptionHandler();
	}

	/**
	 * DispatcherServlet looks up the locale resolver by this exact bean name, so renaming it would
	 * silently fall back to the default resolver.
	 */
	@Bean(name = "localeResolver")
	public LocaleResolver localeResolver() {
		AcceptHeaderLocaleResolver localeResolver = new AcceptHeaderLocaleResolver() {
			// The stock AcceptHeaderLocaleResolver throws when asked to store a locale; this
			// override puts it on the current thread, so a ?locale= value from
			// LocaleChangeInterceptor lasts only for this request.
			@Override
			public void setLocale(@NonNull HttpServletRequest request, HttpServletResponse response, Locale locale) {
				LocaleContextHolder.setLocale(locale);
			}
		};
		localeResolver.setDefaultLocale(this.mvcProperties.getLocale());
		return localeResolver;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// LocaleChangeInterceptor runs first and applies any locale parameter;
		// I18nSwitchInterceptor then runs and may force Chinese when that parameter is absent.
		registry.addInterceptor(new LocaleChangeInterceptor()).addPathPatterns("/**");
		registry.addInterceptor(new I18nSwitchInterceptor()).addPathPatterns("/**");
	}

	@Bean
	public TraceIdSetAop traceIdSetAop() {
		return new TraceIdSetAop();
	}

}
