/*
 * Keeps the server address, port, user name and password from GlobalUtil in a one-line text file
 * at CONFIGUREPATH plus CONFIGURENAME. ReadConfigure first calls ConfigureFolder. If the file is
 * absent, ConfigureFolder creates it and fills it with the current values through WriteConfigure.
 * ReadConfigure then hands the first line to ParseString, which overwrites the four GlobalUtil
 * fields. The stored line joins the fields with '@', for example "host@80@user@pw@".
 */
package com.tv.online;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class ConfigureOperation {
	/**
	 * Returns true when the file already exists or was just created, and false when opening the
	 * stream throws. Errors inside WriteConfigure are caught there and do not change this result.
	 */
	boolean ConfigureFolder()
	{
		boolean	bReturn = true;
    	FileOutputStream m_out;
    	try
    	{
    		File	pFile = new File(GlobalUtil.CONFIGUREPATH + GlobalUtil.CONFIGURENAME);
    		if (!pFile.exists())
    		{
    			// The empty file exists before WriteConfigure runs, so WriteConfigure's own
    			// ConfigureFolder call finds it and does not come back here. Closing this
    			// unwritten stream afterwards leaves the written content intact.
    			m_out = new FileOutputStream(GlobalUtil.CONFIGUREPATH + GlobalUtil.CONFIGURENAME);
    			if (m_out != null) {
    				WriteConfigure();
    				m_out.close();
    			} else
    				return false;
    		}
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		bReturn = false;
    	} catch (IOException e) {
    		e.printStackTrace();
    		bReturn = false;
    	}
		return bReturn;
	}
	void	ReadConfigure()
	{
		if (!ConfigureFolder())
			return;
		BufferedReader in = null;  
        try {
			in = new BufferedReader(new FileReader(GlobalUtil.CONFIGUREPATH + GlobalUtil.CONFIGURENAME));
			String input = null;  
            try {
				// Only the first line is read, and readLine drops the trailing \r\n. An empty file
				// gives null and leaves GlobalUtil unchanged.
				input = in.readLine();
				if (input == null)
				{
					in.close();
				}else{
					ParseString(input);
					in.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	void	WriteConfigure()
	{
		if (!ConfigureFolder())
			return;
		String	strMessage;
		// The trailing '@' is required, because ParseString cuts the password at the fourth '@'.
		strMessage = String.format("%s@%d@%s@%s@\r\n", GlobalUtil.m_strServerAddress, GlobalUtil.m_iServerPort, GlobalUtil.m_strServerUserName, GlobalUtil.m_strServerPassword);
		try
		{
			// The line holds the server password: only this app may read the file.
			File pFile = new File(GlobalUtil.CONFIGUREPATH + GlobalUtil.CONFIGURENAME);
			pFile.setReadable(false, false);
			pFile.setReadable(true, true);
			// Passing false truncates the file rather than appending to it. getBytes uses the
			// platform default charset.
			java.io.FileOutputStream m_In = new java.io.FileOutputStream(GlobalUtil.CONFIGUREPATH + GlobalUtil.CONFIGURENAME, false);
			m_In.write(strMessage.getBytes());
			m_In.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	void ParseString(String strText)
	{
		// Each step takes the text up to the next '@' and keeps the rest. With fewer than four
		// '@', indexOf gives -1 and substring throws, and a value that contains '@' shifts every
		// later field.
		String	strAddress = strText.substring(0, strText.indexOf("@"));
		String strResever = strText.substring(strText.indexOf("@") + 1);
		String	strPort = strResever.substring(0, strResever.indexOf("@"));
		strResever = strResever.substring(strResever.indexOf("@") + 1);
		String	strUserName = strResever.substring(0, strResever.indexOf("@"));
		strResever = strResever.substring(strResever.indexOf("@") + 1);
		String	strPassword = strResever.substring(0, strResever.indexOf("@"));
		GlobalUtil.m_strServerAddress = strAddress;
		// A non-numeric port throws NumberFormatException after the address is already stored; the
		// other three fields keep their old values.
		GlobalUtil.m_iServerPort = Integer.parseInt(strPort);
		GlobalUtil.m_strServerUserName = strUserName;
		GlobalUtil.m_strServerPassword = strPassword;
	}
}
