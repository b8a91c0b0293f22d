package grp.pt.mvc.example;

import static org.hamcrest.Matchers.matchesPattern;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import grp.pt.mvc.boot.autoconfig.CustomSpringMvcAutoConfiguration;

import java.text.SimpleDateFormat;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

// Boot's own static mapping is off, so only the library's serves /files/**.
@SpringBootTest(properties = { "spring.resources.add-mappings=false", "spring.mvc.static-path-pattern=/files/**" })
@AutoConfigureMockMvc
class ExampleApplicationTest {
	@Resource
	private MockMvc mockMvc;

	private String body(RequestBuilder request) throws Exception {
		return this.mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	@Test
	void autoConfigurationLoads(ApplicationContext context) {
		context.getBean(CustomSpringMvcAutoConfiguration.class);
	}

	@Test
	void queryAndJsonBindTheSameDateAndBoolean() throws Exception {
		// The expected milliseconds are parsed in the JVM's default time zone, so both binders
		// must read the text in that zone for the assertions to match.
		String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05").getTime() + " true";
		assertEquals(expected, body(post("/json").contentType("application/json")
				.content("{\"date\":\"2024-01-02 03:04:05\",\"flag\":\"是\"}")));
		assertEquals(expected, body(get("/values").param("date", "2024-01-02 03:04:05").param("flag", "是")));
	}

	@Test
	void staticResourceIsServed() throws Exception {
		this.mockMvc.perform(get("/files/hello.txt")).andExpect(content().string("hello\n"));
	}

	@Test
	void exceptionsBecomeErrorResponses() throws Exception {
		this.mockMvc.perform(get("/fail")).andExpect(status().isInternalServerError())
				.andExpect(content().string("example failure"));
		// A missing required date gives 400, not the catch-all 500, because the base handler maps
		// Spring's missing-parameter exception itself.
		this.mockMvc.perform(get("/values")).andExpect(status().isBadRequest());
	}

	@Test
	void localeFollowsHeaderParameterAndChineseDefault() throws Exception {
		assertEquals("en_US", body(get("/locale").header("Accept-Language", "en-US")));
		// zh_CN is expected here even though en is a listed second choice, just as it is with no
		// header.
		assertEquals("zh_CN", body(get("/locale").header("Accept-Language", "zh-TW,en;q=0.8")));
		assertEquals("zh_CN", body(get("/locale")));
		// A locale query parameter wins over Accept-Language.
		assertEquals("fr_FR", body(get("/locale").header("Accept-Language", "en-US").param("locale", "fr_FR")));
	}

	@Test
	void traceIdIsOnTheResponse() throws Exception {
		// The pattern accepts 64-bit or 128-bit trace ids, written as 16 or 32 hex digits.
		this.mockMvc.perform(get("/locale")).andExpect(header().string("traceId", matchesPattern("[0-9a-f]{16}|[0-9a-f]{32}")));
	}
}
