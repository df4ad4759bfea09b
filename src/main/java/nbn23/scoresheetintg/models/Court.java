/*
 * Loads three court layouts from the assets zones0.xml, zones1.xml and zones2.xml once, at class
 * initialisation, and serves each layout's scoring zones and dunk rule by index 0 to 2. parseField
 * turns one document into a Court holding the zones in document order and a single Dunk.
 */
package nbn23.scoresheetintg.models;

import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nbn23.scoresheetintg.application.DigitalScoreSheet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Court {
	private List<Zone> zones;
	private Dunk dunk;
	
	private static Court courtLayout0;
	private static Court courtLayout1;
	private static Court courtLayout2;
	
	private Court(List<Zone> zones, Dunk dunk) {
		this.zones = zones;
		this.dunk = dunk;
	}

	static {
		// All three streams are opened before any is parsed, so failing to open any asset leaves
		// every layout null, while a parse failure keeps the layouts already parsed. The exception
		// is only printed, so the getters then throw NullPointerException for layouts that were
		// not loaded.
		try {
			InputStream ins0 =
                    DigitalScoreSheet.getContext().getAssets().open("zones0.xml");
			InputStream ins1 =
                    DigitalScoreSheet.getContext().getAssets().open("zones1.xml");
			InputStream ins2 =
                    DigitalScoreSheet.getContext().getAssets().open("zones2.xml");

			courtLayout0 = parseField(ins0);
			courtLayout1 = parseField(ins1);
			courtLayout2 = parseField(ins2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static Court parseField(InputStream ins) throws ParserConfigurationException,
            SAXException, IOException {
		DocumentBuilder documentBuilder =
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = documentBuilder.parse(ins);
		NodeList zoneNodes = doc.getElementsByTagName("zone");
		List<Zone> zoneList = new ArrayList<>(zoneNodes.getLength());

		for (int i = 0; i < zoneNodes.getLength(); i++) {
			Node z = zoneNodes.item(i);
			// Each zone element needs a color that Color.parseColor accepts, such as #RRGGBB, and
			// an integer points attribute. A missing or bad attribute throws and aborts this
			// layout.
			int color = Color.parseColor(z.getAttributes()
                    .getNamedItem("color").getNodeValue());
			int puntos = Integer.parseInt(z.getAttributes()
                    .getNamedItem("points").getNodeValue());
			zoneList.add(new Zone(color, puntos));
		}

		NodeList dunkNodes = doc.getElementsByTagName("dunk");
		int dunkPoints = 0;
		int dunkZone = 0;
		// If there are several dunk elements the last one wins; if there are none, the Dunk gets
		// points 0 and zone 0.
		for(int i = 0; i < dunkNodes.getLength(); i++) {
			Node z = dunkNodes.item(i);
			dunkPoints = Integer.parseInt(z.getAttributes()
                    .getNamedItem("points").getNodeValue());
			dunkZone = Integer.parseInt(z.getAttributes()
                    .getNamedItem("zone").getNodeValue());
		}
		Dunk dunk = new Dunk(dunkPoints, dunkZone);
		
		return new Court(zoneList, dunk);
	}
	
	/**
	 * Any index other than 0, 1 or 2 returns null instead of throwing.
	 */
	public static List<Zone> getZones(int index) {
		switch(index) {
		case 0:
			return courtLayout0.zones;
		case 1:
			return courtLayout1.zones;
		case 2:
			return courtLayout2.zones;
		default:
			return null;
		}
	}
	
	public static Dunk getDunk(int index) {
		switch(index) {
		case 0:
			return courtLayout0.dunk;
		case 1:
			return courtLayout1.dunk;
		case 2:
			return courtLayout2.dunk;
		default:
			return null;
		}
	}
}
