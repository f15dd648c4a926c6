/*
 * Queues submitted tasks onto one shared static pool of five worker threads, named with the prefix
 * given to the thread factory.
 */
package com.galbera;

import bolts.BoltsThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpThreadPool {

	public static Executor executor = Executors.newFixedThreadPool(5,
			new BoltsThreadFactory("home-http-"));

	public static void execute(Runnable command) {
		executor.execute(command);
	}

	public static void setNeedChangePriority(boolean bool){

	}

}
