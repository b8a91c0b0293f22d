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
import org.springframework.http.MediaType;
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
		String[][] cases = { { "2024-01-02", "yes", "2024-01-02 00:00:00 true" },
				{ "01/02/2024 10:00:00", "是", "2024-01-02 10:00:00 true" },
				{ "2024-01-02 03:04:05", "no", "2024-01-02 03:04:05 false" } };
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (String[] c : cases) {
			String expected = format.parse(c[2]).getTime() + c[2].substring(19);
			assertEquals(expected, body(post("/json").contentType(MediaType.APPLICATION_JSON)
					.content("{\"date\":\"" + c[0] + "\",\"flag\":\"" + c[1] + "\"}")));
			assertEquals(expected, body(get("/values").param("date", c[0]).param("flag", c[1])));
		}
	}

	@Test
	void staticResourceIsServed() throws Exception {
		this.mockMvc.perform(get("/files/hello.txt")).andExpect(content().string("hello\n"));
	}

	@Test
	void exceptionsBecomeErrorResponses() throws Exception {
		this.mockMvc.perform(get("/fail")).andExpect(status().isInternalServerError())
				.andExpect(content().string("example failure"));
		this.mockMvc.perform(get("/values")).andExpect(status().isBadRequest());
	}

	@Test
	void localeFollowsHeaderParameterAndChineseDefault() throws Exception {
		assertEquals("en_US", body(get("/locale").header("Accept-Language", "en-US")));
		assertEquals("zh_CN", body(get("/locale").header("Accept-Language", "zh-TW,en;q=0.8")));
		assertEquals("zh_CN", body(get("/locale")));
		assertEquals("fr_FR", body(get("/locale").header("Accept-Language", "en-US").param("locale", "fr_FR")));
	}

	@Test
	void traceIdIsOnTheResponse() throws Exception {
		this.mockMvc.perform(get("/locale")).andExpect(header().string("traceId", matchesPattern("[0-9a-f]{16}|[0-9a-f]{32}")));
	}
}
