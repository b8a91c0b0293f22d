/*
 * A small Spring Boot web app for the tests to run against. Its endpoints echo a bound Date and
 * Boolean, report the resolved request locale, and fail on purpose. Both /values and /json answer
 * with the date's epoch milliseconds and the flag, so query-string binding and JSON binding can be
 * compared directly.
 */
package grp.pt.mvc.example;

import java.util.Date;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host; Spring Boot loads the library, this package does not scan it.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {
	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	public static class Values {
		public Date date;
		public Boolean flag;
	}

	@RequestMapping("/values")
	public String values(@RequestParam Date date, @RequestParam Boolean flag) {
		return date.getTime() + " " + flag;
	}

	@PostMapping("/json")
	public String json(@RequestBody Values values) {
		// Delegating to values gives the JSON path exactly the same output text as the query path.
		return values(values.date, values.flag);
	}

	@GetMapping("/locale")
	public String locale() {
		return LocaleContextHolder.getLocale().toString();
	}

	@GetMapping("/fail")
	public String fail() {
		// This is left uncaught, so the global handler turns it into a 500 whose body is this
		// message.
		throw new IllegalStateException("example failure");
	}
}
