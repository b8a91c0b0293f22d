package org.linuxprobe.luava.springmvc.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Date;

import org.linuxprobe.luava.json.jackson.deserializer.JsonDateDeserializer;
import org.springframework.core.convert.converter.Converter;

/**
 * Stand-in for unserved luava-spring-mvc: parses with luava-json's JsonDateDeserializer, as JSON bodies do.
 */
public class StringToDateConverter implements Converter<String, Date> {
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.registerModule(new SimpleModule().addDeserializer(Date.class, JsonDateDeserializer.getInstance()));

	@Override
	public Date convert(String source) {
		return objectMapper.convertValue(source, Date.class);
	}
}
