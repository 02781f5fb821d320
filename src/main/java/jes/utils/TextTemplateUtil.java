/*
 * Renders Velocity templates found on the classpath. One shared engine is configured once in the
 * static block: a classpath resource loader, UTF-8 for input and output, and a log chute that
 * discards log output. mergingByClassPath builds a fresh context from the map it is given and
 * merges the named template into a string.
 */
package jes.utils;

import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * 用类路径下的Velocity模板生成文本
 */
public class TextTemplateUtil {

	private static final VelocityEngine engine = new VelocityEngine();

	static {
		Properties p = new Properties();
		p.setProperty("resource.loader", "class");
		p.setProperty("class.resource.loader.class",
				"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		p.setProperty("input.encoding", "UTF-8");
		p.setProperty("output.encoding", "UTF-8");
		p.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
		engine.init(p);
	}

	public static String mergingByClassPath(String path) {
		// With no variables, the template is merged against an empty context.
		return mergingByClassPath(path, null);
	}

	/** 以vars为变量合并类路径下的模板path */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String mergingByClassPath(String path, Map vars) {
		VelocityContext context = new VelocityContext();
		if (vars != null) {
			for (Object e : vars.entrySet()) {
				Map.Entry entry = (Map.Entry) e;
				// Keys pass through String.valueOf, so an Integer key 1 is exposed as "1" and a
				// null key as "null"; a later entry replaces an earlier one that maps to the same
				// name.
				context.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		StringWriter writer = new StringWriter();
		// A leading slash is stripped, so "/mail/a.vm" and "mail/a.vm" load the same classpath
		// resource.
		engine.mergeTemplate(path.startsWith("/") ? path.substring(1) : path, "UTF-8", context, writer);
		return writer.toString();
	}
}
