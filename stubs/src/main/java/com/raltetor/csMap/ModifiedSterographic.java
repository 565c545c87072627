package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's modified stereographic conformal projection
 * (Snyder, Map Projections - A Working Manual, ch. 18): an oblique stereographic of the
 * conformal sphere about m_org_lng/m_org_lat, then the complex polynomial
 * x + iy = a * sum (A_j + iB_j)(x' + iy')^j, with (A_j, B_j) in the pairs m_prj_prm1/m_prj_prm2
 * .. m_prj_prm23/m_prj_prm24 (all zero: A_1 = 1, a plain stereographic). The inverse solves the
 * polynomial by Newton-Raphson.
 */
public class ModifiedSterographic extends Projection
{
	private final double[] m_a = new double [12];
	private final double[] m_b = new double [12];
	private final int m_n;
	private final double m_ka;
	private final double m_ecent;
	private final double m_cent_lng;
	private final double m_sin_chi1, m_cos_chi1;
	private final ChicofI m_chicofI = new ChicofI ();
	private final double m_x_off, m_y_off;
	private final short m_quad;

	public ModifiedSterographic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_MSTRO;
		double[] prm = { csDef.m_prj_prm1, csDef.m_prj_prm2, csDef.m_prj_prm3, csDef.m_prj_prm4,
				csDef.m_prj_prm5, csDef.m_prj_prm6, csDef.m_prj_prm7, csDef.m_prj_prm8,
				csDef.m_prj_prm9, csDef.m_prj_prm10, csDef.m_prj_prm11, csDef.m_prj_prm12,
				csDef.m_prj_prm13, csDef.m_prj_prm14, csDef.m_prj_prm15, csDef.m_prj_prm16,
				csDef.m_prj_prm17, csDef.m_prj_prm18, csDef.m_prj_prm19, csDef.m_prj_prm20,
				csDef.m_prj_prm21, csDef.m_prj_prm22, csDef.m_prj_prm23, csDef.m_prj_prm24 };
		int n = 0;
		for (int j = 0; j < 12; j++)
		{
			m_a [j] = prm [2 * j];
			m_b [j] = prm [2 * j + 1];
			if (m_a [j] != 0.0 || m_b [j] != 0.0)
				n = j + 1;
		}
		if (n == 0)
		{
			m_a [0] = 1.0;
			n = 1;
		}
		m_n = n;
		m_ka = datDef.m_e_rad * csDef.m_scale;
		m_ecent = datDef.m_ecent;
		CHICalc.Isu (m_chicofI, m_ecent * m_ecent);
		m_cent_lng = csDef.m_org_lng * Defs.RAD_PER_DEG;
		double chi1 = chi (csDef.m_org_lat * Defs.RAD_PER_DEG);
		m_sin_chi1 = Math.sin (chi1);
		m_cos_chi1 = Math.cos (chi1);
		m_x_off = csDef.m_x_off;
		m_y_off = csDef.m_y_off;
		m_quad = Defs.QUAD_MAP [csDef.m_quad + 4];
		Proj4jLink.limits (this, csDef.m_org_lng);
	}

	// Conformal latitude of a geodetic latitude (Snyder 3-1).
	private double chi (double lat)
	{
		double es = m_ecent * Math.sin (lat);
		return 2.0 * Math.atan (Math.tan (Math.PI / 4.0 + lat / 2.0) *
				Math.pow ((1.0 - es) / (1.0 + es), m_ecent / 2.0)) - Defs.HALF_PI;
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		double dlng = Adj.twoPI (lng * Defs.RAD_PER_DEG - m_cent_lng);
		double chi = chi (lat * Defs.RAD_PER_DEG);
		double k = 2.0 / (1.0 + m_sin_chi1 * Math.sin (chi) + m_cos_chi1 * Math.cos (chi) * Math.cos (dlng));
		double xp = k * Math.cos (chi) * Math.sin (dlng);
		double yp = k * (m_cos_chi1 * Math.sin (chi) - m_sin_chi1 * Math.cos (chi) * Math.cos (dlng));
		// Horner's rule on the complex polynomial, whose constant term is zero.
		double re = 0.0, im = 0.0;
		for (int j = m_n - 1; j >= 0; j--)
		{
			double r = re + m_a [j], i = im + m_b [j];
			re = r * xp - i * yp;
			im = r * yp + i * xp;
		}
		Quad.F (xy, m_ka * re, m_ka * im, m_x_off, m_y_off, m_quad);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] xy = new double [2];
		Quad.I (xy, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		double zr = xy [0] / m_ka, zi = xy [1] / m_ka;
		double xp = zr, yp = zi;
		for (int it = 0; it < 20; it++)
		{
			// f = sum c_j z^j - z, f' = sum j c_j z^(j-1)
			double fr = 0.0, fi = 0.0, dr = 0.0, di = 0.0;
			for (int j = m_n - 1; j >= 0; j--)
			{
				double r = dr * xp - di * yp + (j + 1) * m_a [j];
				di = dr * yp + di * xp + (j + 1) * m_b [j];
				dr = r;
				r = fr + m_a [j];
				double i = fi + m_b [j];
				fr = r * xp - i * yp;
				fi = r * yp + i * xp;
			}
			fr -= zr;
			fi -= zi;
			double den = dr * dr + di * di;
			double sr = (fr * dr + fi * di) / den, si = (fi * dr - fr * di) / den;
			xp -= sr;
			yp -= si;
			if (Math.abs (sr) + Math.abs (si) < 1.0E-14)
				break;
		}
		double rho = Math.hypot (xp, yp);
		double chi = Math.asin (m_sin_chi1);
		double dlng = 0.0;
		if (rho > 1.0E-14)
		{
			double c = 2.0 * Math.atan (rho / 2.0);
			chi = Math.asin (Math.cos (c) * m_sin_chi1 + yp * Math.sin (c) * m_cos_chi1 / rho);
			dlng = Math.atan2 (xp * Math.sin (c), rho * m_cos_chi1 * Math.cos (c) - yp * m_sin_chi1 * Math.sin (c));
		}
		ll [0] = (m_cent_lng + dlng) * Defs.DEG_PER_RAD;
		ll [1] = CHICalc.Ical (m_chicofI, chi) * Defs.DEG_PER_RAD;
	}

	public double cs_sclk (double[] lon_lat)
	{
		return SclCalc.k (this, lon_lat);
	}

	public double cs_sclh (double[] lon_lat)
	{
		return SclCalc.h (this, lon_lat);
	}
}
