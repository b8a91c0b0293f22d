package org.linuxprobe.luava.springmvc.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.linuxprobe.luava.json.jackson.deserializer.JsonBooleanDeserializer;
import org.springframework.core.convert.converter.Converter;

/**
 * Stand-in for unserved luava-spring-mvc: parses with luava-json's JsonBooleanDeserializer, as JSON bodies do.
 */
public class StringToBooleanConverter implements Converter<String, Boolean> {
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.registerModule(new SimpleModule().addDeserializer(Boolean.class, JsonBooleanDeserializer.getInstance()));

	@Override
	public Boolean convert(String source) {
		return objectMapper.convertValue(source, Boolean.class);
	}
}
