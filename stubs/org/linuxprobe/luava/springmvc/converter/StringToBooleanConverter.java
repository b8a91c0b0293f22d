package org.linuxprobe.luava.springmvc.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.linuxprobe.luava.json.jackson.deserializer.JsonBooleanDeserializer;
import org.springframework.core.convert.converter.Converter;

/**
 * Stand-in for org.linuxprobe:luava-spring-mvc, which no registry serves. Hands the string to
 * luava-json's JsonBooleanDeserializer, so it accepts what JSON bodies accept.
 */
public class StringToBooleanConverter implements Converter<String, Boolean> {
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.registerModule(new SimpleModule().addDeserializer(Boolean.class, JsonBooleanDeserializer.getInstance()));

	@Override
	public Boolean convert(String source) {
		return objectMapper.convertValue(source, Boolean.class);
	}
}
