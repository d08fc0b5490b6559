package br.gov.tordetra.vepxml.validador.controles.impl;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.HashMap;
import java.util.Map;

/**
 * Processo: Conta as ocorrências de registros por bloco e no arquivo.
 * <br>Descrição do Procedimento:
 * <br>- Um registro pertence ao bloco em cuja lista de registros de primeiro nível está ele ou o seu ascendente mais
 * próximo (os filhos de um registro são do bloco dele, salvo os que estão na lista de outro bloco);
 * <br>- Cada incremento soma ao bloco do registro e ao total do arquivo.
 */
public class ControleOcorrencia
{

	/** Bloco de cada registro de primeiro nível num bloco. */
	private final Map<String, String> blocoPrimeiroNivel = new HashMap<String, String>();

	private final Map<String, Long> ocorrenciaBloco = new HashMap<String, Long>();

	private long ocorrenciaTotalArquivo;

	public ControleOcorrencia(DescritorEscrituracao descritor)
	{
		for (MetadadosBloco bloco : descritor.getListaMetadadosBloco())
		{
			for (MetadadosRegistro registro : bloco.getMetadadosRegistros())
			{
				blocoPrimeiroNivel.put(registro.getId(), bloco.getId());
			}
		}
	}

	/**
	 * Soma <code>quantidade</code> ocorrências do registro ao seu bloco e ao arquivo.
	 */
	public void incrementaOcorrenciaRegistro(MetadadosRegistro metadadosRegistro, long quantidade)
	{
		for (MetadadosRegistro r = metadadosRegistro; r != null; r = r.getMetadadosRegistroPai())
		{
			String idBloco = blocoPrimeiroNivel.get(r.getId());
			if (idBloco != null)
			{
				ocorrenciaBloco.merge(idBloco, quantidade, Long::sum);
				break;
			}
		}
		ocorrenciaTotalArquivo += quantidade;
	}

	/**
	 * @return as ocorrências somadas para os registros do bloco
	 */
	public long getOcorrenciaBloco(String idBloco)
	{
		return ocorrenciaBloco.getOrDefault(idBloco, 0L);
	}

	/**
	 * @return as ocorrências somadas para todos os registros
	 */
	public long getOcorrenciaTotalArquivo()
	{
		return ocorrenciaTotalArquivo;
	}
}
