/*
 * Holds one database update: its version number and the SQL statements for it, set and read
 * through plain accessors.
 */
package com.obvavia.tasteofedmonton.data;

import java.util.Vector;

public class DBUpdate {
	
	
	private Vector<String> _sqlStatements;
	public void setSQLStatements(Vector<String> value) { _sqlStatements = value; }
	public Vector<String> getSQLStatements() { return _sqlStatements; }
	
	private int _version;
	public void setVersion(int value) { _version = value; }
	public int getVersion() { return _version;}
	
}
