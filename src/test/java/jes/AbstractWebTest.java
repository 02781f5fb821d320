/*
 * Base class for the web tests. The Spring JUnit runner loads spring-east3.xml as a web
 * application context, and before each test a MockMvc is built over that context with
 * SignInStandInFilter in front of it, so subclasses send every request through mvc.
 */
package jes;

import jes.stub.SignInStandInFilter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 在war所用的同一个Spring配置上，经登录替身过滤器发请求
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-east3.xml")
public abstract class AbstractWebTest {

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		// Rebuilt before every test, so each test gets its own MockMvc while sharing the cached
		// application context.
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(new SignInStandInFilter()).build();
	}
}
