/*
 * Servlet that sets the shared BaseConfig.enable switch from the request's enable parameter. It
 * writes the new value back as the response body.
 */
package com.galtenia.servlet;

import com.galtenia.base.BaseConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigServlet extends HttpServlet{
	private static final long serialVersionUID = -8368753884236657456L;
	@Override
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");
		// Only a case-insensitive "true" enables it. A missing or any other value disables it, so
		// every request overwrites the flag.
		BaseConfig.enable = "true".equalsIgnoreCase(request.getParameter("enable"));
		System.out.println("当前接口状态："+BaseConfig.enable);
		PrintWriter out = response.getWriter();
		out.println(BaseConfig.enable+"");
		out.flush();
		out.close();
	}
	@Override
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST is handled exactly like GET.
		doGet(request, response);
	}
}
