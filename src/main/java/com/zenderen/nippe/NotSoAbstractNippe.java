package com.zenderen.nippe;

import com.torvotia.parser.Parser;

/** An applet of the framework with its own expression parser and variables, ready before init. */
public abstract class NotSoAbstractNippe extends AbstractNippe {

    public Parser p = new Parser();
}
