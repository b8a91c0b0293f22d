/*
 * Around every method of a class annotated @Controller or @RestController, this copies the current
 * span's trace id into a traceId response header and then runs the method. The tracer is looked up
 * by bean name on each call, so when no such bean exists, or no span is active, the method runs
 * with no header added.
 */
package grp.pt.mvc.aop;

import brave.Span;
import brave.Tracer;

import grp.pt.mvc.constant.SystemConstant;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Sets the response header "traceId" from the tracer bean's current span on every controller call.
 */
@Aspect
public class TraceIdSetAop {
	@Resource
	private BeanFactory beanFactory;

	@Around("@within(org.springframework.stereotype.Controller) || @within(org.springframework.web.bind.annotation.RestController)")
	public Object setTraceId(ProceedingJoinPoint joinPoint) throws Throwable {
		if (this.beanFactory.containsBean(SystemConstant.tracerBeanName)) {
			Span span = this.beanFactory.getBean(SystemConstant.tracerBeanName, Tracer.class).currentSpan();
			if (span != null) {
				HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
				// The header is set before the controller runs, so it is in place before the
				// response body can be written and committed.
				response.setHeader("traceId", span.context().traceIdString());
			}
		}
		// Whatever the controller returns or throws passes through unchanged.
		return joinPoint.proceed();
	}
}
