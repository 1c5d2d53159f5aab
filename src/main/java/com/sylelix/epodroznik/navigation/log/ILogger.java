/*
 * Logging contract: debug and info take only text, while warn and error come in plain and
 * throwable-carrying variants.
 */
package com.sylelix.epodroznik.navigation.log;

public interface ILogger {
  void debug(String text);

  void info(String text);

  void warn(String text, Throwable t);

  void warn(String text);

  void error(String text, Throwable t);

  void error(String text);
}
