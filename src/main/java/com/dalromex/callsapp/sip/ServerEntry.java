/*
 * Holds a number prefix and the server DNS name for numbers that start with it; SipServersManager
 * picks the entry whose prefix is the longest match.
 */
package com.dalromex.callsapp.sip;

final class ServerEntry
{
	final SipServersManager manager;
	
	private String prefix;
	private String dns;
	
	public ServerEntry(SipServersManager manager, String prefix, String dns)
	{
		this.manager = manager;
		
		this.prefix = prefix;
		this.dns = dns;
	}
	
	public final String getPrefix()
	{
		return prefix;
	}
	
	public final String getDns()
	{
		return dns;
	}
}
