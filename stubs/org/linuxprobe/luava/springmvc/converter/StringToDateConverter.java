package org.linuxprobe.luava.springmvc.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Date;

import org.linuxprobe.luava.json.jackson.deserializer.JsonDateDeserializer;
import org.springframework.core.convert.converter.Converter;

/**
 * Stand-in for org.linuxprobe:luava-spring-mvc, which no registry serves. Hands the string to
 * luava-json's JsonDateDeserializer, so it accepts what JSON bodies accept.
 */
public class StringToDateConverter implements Converter<String, Date> {
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.registerModule(new SimpleModule().addDeserializer(Date.class, JsonDateDeserializer.getInstance()));

	@Override
	public Date convert(String source) {
		return objectMapper.convertValue(source, Date.class);
	}
}
