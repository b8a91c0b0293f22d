/*
 * Holds one shared string constant, a bean name.
 */
package grp.pt.mvc.constant;

public class SystemConstant {
	/*
	 * controller方法traceId的Bean名称
	 */
	public final static String tracerBeanName = "tracer";
}
