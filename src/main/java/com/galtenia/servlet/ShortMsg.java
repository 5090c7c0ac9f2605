/*
 * Servlet that passes every GET or POST to one Dispatcher built at init. It writes the string that
 * dispatch returns as a GBK-encoded text/html response.
 */
package com.galtenia.servlet;

import com.galtenia.basic.standard.Dispatcher;
import com.galtenia.basic.standard.IDispatcher;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShortMsg extends HttpServlet{
	private static final long serialVersionUID = -6297989584083094292L;
	private IDispatcher dispatcher;
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Created after super.init, so one dispatcher serves every request to this servlet.
		dispatcher = new Dispatcher();
	}
	/**
	 * Synchronized on the servlet instance, so requests reach the shared dispatcher one at a time.
	 */
	@Override
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The charset must be set before getWriter so that the writer encodes in GBK.
		response.setContentType("text/html;charset=GBK");
		PrintWriter out = response.getWriter();
		out.print(dispatcher.dispatch(request));
		out.flush();
		out.close();
	}
	@Override
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}
}
